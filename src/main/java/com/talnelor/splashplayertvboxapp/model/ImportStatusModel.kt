package com.talnelor.splashplayertvboxapp.model

// Import state (status) of one kind of content (type), e.g. "live".
class ImportStatusModel(val type: String?, val status: String?)
