package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class VodInfoCallback(
    val info: Info? = null,
    @SerializedName("movie_data") val movieData: MovieData? = null
) {
    class Info(@SerializedName("tmdb_id") val tmdbId: String? = null)

    class MovieData(
        @SerializedName("stream_id") val streamId: String? = null,
        val name: String? = null
    )
}
