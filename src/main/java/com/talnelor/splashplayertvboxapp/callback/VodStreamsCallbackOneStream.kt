package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class VodStreamsCallbackOneStream(
    @SerializedName("content") val content: ArrayList<Content>? = null
) {
    class Content(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("category_id") val categoryId: String? = null,
        @SerializedName("added") val added: String? = null
    )
}
