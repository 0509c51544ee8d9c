package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class LoginCallback(
    @SerializedName("user_info") val userInfo: UserInfo? = null
) {
    class UserInfo(
        val username: String? = null,
        val auth: Int? = null,
        val status: String? = null
    )
}
