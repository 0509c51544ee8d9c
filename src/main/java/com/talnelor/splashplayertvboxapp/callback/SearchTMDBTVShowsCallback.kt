package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class SearchTMDBTVShowsCallback(
    @SerializedName("total_results") val totalResults: Int? = null,
    val results: List<Result>? = null
) {
    class Result(
        val id: Int? = null,
        val name: String? = null
    )
}
