package com.talnelor.splashplayertvboxapp.model

// A movie or series (streamType) whose info was opened recently.
class RecentMoviesInfoModel(val streamId: String?, val name: String?, val streamType: String?)
