package com.talnelor.splashplayertvboxapp.callback

import com.google.gson.annotations.SerializedName

class LoginCallback(
    @SerializedName("user_info") val userInfo: UserInfo? = null
) {
    class UserInfo(
        @SerializedName("username") val username: String? = null,
        @SerializedName("auth") val auth: Int? = null,
        @SerializedName("status") val status: String? = null
    )
}
