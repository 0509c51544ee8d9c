package com.talnelor.splashplayertvboxapp.callback

class LoginCallbackOneStream(
    val username: String? = null,
    val status: String? = null
)
