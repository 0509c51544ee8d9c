package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class LoginCallbackOneStreamAuthToken(
    @SerializedName("token") val token: String? = null
)
