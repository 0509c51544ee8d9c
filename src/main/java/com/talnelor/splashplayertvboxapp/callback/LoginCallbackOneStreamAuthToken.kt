package com.talnelor.splashplayertvboxapp.callback

class LoginCallbackOneStreamAuthToken(
    val token: String? = null
)
