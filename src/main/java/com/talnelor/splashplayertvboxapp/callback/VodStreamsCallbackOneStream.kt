package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class VodStreamsCallbackOneStream(
    val content: ArrayList<Content>? = null
) {
    class Content(
        val id: String? = null,
        val name: String? = null,
        @SerializedName("category_id") val categoryId: String? = null,
        val added: String? = null
    )
}
