package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class VODSingleStreamInfoCallback(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("tmdb_id") val tmdbId: String? = null
)
