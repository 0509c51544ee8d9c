package com.talnelor.splashplayertvboxapp.model

// One category of the user's own order of categories of a stream type.
class SortingModelClass(val categoryID: String?, val streamType: String?)
