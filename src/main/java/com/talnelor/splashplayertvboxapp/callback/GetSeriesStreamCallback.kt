package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

// The panel names the time a series was added or changed last_modified.
class GetSeriesStreamCallback(
    @SerializedName("series_id") val seriesId: String? = null,
    val name: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("last_modified") val added: String? = null
)
