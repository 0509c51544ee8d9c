package com.talnelor.splashplayertvboxapp.model

// A saved login; id is the row id the other tables refer to as user id.
class MultiUserDBModel(
    val id: Int = -1,
    val username: String? = null,
    val password: String? = null,
    val serverUrl: String? = null
)
