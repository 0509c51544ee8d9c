package com.talnelor.splashplayertvboxapp.model

// A programme of the TV guide; start and stop are epoch milliseconds.
class EPGProgrammeModel(val title: String?, val start: Long, val stop: Long)
