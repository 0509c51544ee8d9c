package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

// OneStream answers every category list (live, movie, series) in this shape.
class LiveStreamCategoriesCallbackOneStream(
    @SerializedName("content") val content: ArrayList<Content>? = null
) {
    class Content(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null
    )
}
