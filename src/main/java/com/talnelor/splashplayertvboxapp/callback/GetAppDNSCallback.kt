package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class GetAppDNSCallback(
    @SerializedName("status") val status: String? = null,
    @SerializedName("dns") val dns: String? = null
)
