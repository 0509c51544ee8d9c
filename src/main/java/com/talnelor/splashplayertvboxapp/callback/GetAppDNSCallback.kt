package com.talnelor.splashplayertvboxapp.callback

class GetAppDNSCallback(
    val status: String? = null,
    val dns: String? = null
)
