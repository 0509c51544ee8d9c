package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class GetSeriesStreamCategoriesCallback(
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null
)
