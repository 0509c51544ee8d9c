package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class LiveStreamsCallback(
    @SerializedName("stream_id") val streamId: String? = null,
    val name: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    val added: String? = null,
    @SerializedName("epg_channel_id") val epgChannelId: String? = null
)
