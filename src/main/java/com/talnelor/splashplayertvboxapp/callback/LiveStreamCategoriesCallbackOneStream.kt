package com.talnelor.splashplayertvboxapp.callback

// OneStream answers every category list (live, movie, series) in this shape.
class LiveStreamCategoriesCallbackOneStream(
    val content: ArrayList<Content>? = null
) {
    class Content(
        val id: String? = null,
        val name: String? = null
    )
}
