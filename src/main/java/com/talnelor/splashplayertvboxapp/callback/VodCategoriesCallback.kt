package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class VodCategoriesCallback(
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("parent_id") val parentId: String? = null
)
