package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

// TMDB images of a movie or TV show; title images are its logos.
class TMDBMovieImageCallback(
    val logos: List<Image>? = null
) {
    class Image(@SerializedName("file_path") val filePath: String? = null)
}
