package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class SearchTMDBTVShowsCallback(
    @SerializedName("total_results") val totalResults: Int? = null,
    @SerializedName("results") val results: List<Result>? = null
) {
    class Result(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null
    )
}
