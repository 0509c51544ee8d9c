package com.talnelor.splashplayertvboxapp.model

// A live, movie or series category; liveStreamCounter is the number of its streams.
class LiveStreamCategoryIdDBModel {
    var liveStreamCategoryID: String? = null
    var liveStreamCategoryName: String? = null
    var liveStreamCounter: Int = 0
}
