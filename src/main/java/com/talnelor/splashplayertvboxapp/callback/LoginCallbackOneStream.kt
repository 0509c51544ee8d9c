package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class LoginCallbackOneStream(
    @SerializedName("username") val username: String? = null,
    @SerializedName("status") val status: String? = null
)
