package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class VODSingleStreamInfoCallback(
    val id: String? = null,
    val name: String? = null,
    @SerializedName("tmdb_id") val tmdbId: String? = null
)
