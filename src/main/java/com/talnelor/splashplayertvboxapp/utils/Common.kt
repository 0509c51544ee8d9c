package com.talnelor.splashplayertvboxapp.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import com.talnelor.splashplayertvboxapp.callback.APIResult
import com.talnelor.splashplayertvboxapp.impl.AuthRepositoryInterfaceImpl
import com.talnelor.splashplayertvboxapp.model.PlaylistPictureFilePathExistsModel
import com.talnelor.splashplayertvboxapp.network.AuthAPI
import com.talnelor.splashplayertvboxapp.repository.MyCustomRepositoryClass
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.IOException

object Common {
    // The app's database; BaseActivity creates it on first start.
    var repo: MyCustomRepositoryClass? = null

    private fun loginPrefs(context: Context) =
        context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)

    fun getAppStoragePreferenceMode(context: Context): String? =
        loginPrefs(context).getString(AppConst.LOGIN_PREF_STORAGE_MODE, AppConst.APP_STORAGE_PREF_MODE_LOCAL)

    fun getCurrentAPPType(context: Context): String? =
        loginPrefs(context).getString(AppConst.LOGIN_PREF_APP_TYPE, AppConst.TYPE_API)

    // The server URL that a login redirect stored, else the one the user entered.
    fun getLoginServerUrl(context: Context): String {
        val prefs = loginPrefs(context)
        return prefs.getString(AppConst.LOGIN_PREF_SERVER_URL_MAG, null)
            ?: prefs.getString(AppConst.LOGIN_PREF_SERVER_URL, "") ?: ""
    }

    fun isSelectedLocaleRTL(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    // Without a context the attribute can't be resolved and 0 (transparent) is returned.
    fun getColorAccordingToTheme(context: Context?, attr: ThemeAttrs): Int {
        val typedValue = TypedValue()
        context?.theme?.resolveAttribute(attr.attr, typedValue, true)
        return typedValue.data
    }

    fun checkPlaylistPictureFileExists(context: Context, username: String, userID: Int): PlaylistPictureFilePathExistsModel {
        val file = File(context.filesDir, "playlist_pictures/${username}_$userID.png")
        return PlaylistPictureFilePathExistsModel(file.exists(), file)
    }

    /**
     * Runs the call. On a 3xx response the call runs once more when onRedirect returns true (the
     * clients read their base URL per request, so the retry reaches the new base). A 2xx body is a
     * success; anything else is an error with the HTTP code, an exception one with its message.
     */
    suspend fun <T> safeApiCall(
        call: suspend () -> Response<T>,
        onRedirect: ((Response<T>) -> Boolean)? = null
    ): APIResult<T> {
        return try {
            var response = call()
            if (response.code() in 300..399 && onRedirect?.invoke(response) == true) {
                response = call()
            }
            val body = response.body()
            if (response.isSuccessful && body != null) {
                APIResult.Success(body)
            } else {
                APIResult.Error(response.code(), response.message())
            }
        } catch (e: Exception) {
            APIResult.Error(null, e.message)
        }
    }

    /**
     * Creates the three API clients: login and content calls at the saved server URL, panel calls
     * at AppConst.SBP_PANEL_BASE_URL and TMDB calls at AppConst.TMDB_BASE_URL.
     */
    fun createAuthRepository(context: Context): AuthRepositoryInterfaceImpl {
        return AuthRepositoryInterfaceImpl(
            createAuthAPI(context) { getLoginServerUrl(context) },
            createAuthAPI(context) { AppConst.SBP_PANEL_BASE_URL },
            createAuthAPI(context) { AppConst.TMDB_BASE_URL },
            loginPrefs(context)
        )
    }

    // Redirects are not followed, so that safeApiCall's onRedirect sees them. Each request is sent
    // to the base URL of that moment with the saved user agent.
    private fun createAuthAPI(context: Context, baseUrl: () -> String): AuthAPI {
        val prefs = loginPrefs(context)
        val client = OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .addInterceptor { chain ->
                val request = chain.request()
                val relative = request.url.toString().removePrefix(PLACEHOLDER_BASE_URL)
                val url = (baseUrl().trimEnd('/') + "/" + relative).toHttpUrlOrNull()
                    ?: throw IOException("Invalid base URL: " + baseUrl())
                chain.proceed(
                    request.newBuilder()
                        .url(url)
                        .header("User-Agent", prefs.getString(AppConst.LOGIN_PREF_USER_AGENT, AppConst.USER_AGENT) ?: AppConst.USER_AGENT)
                        .build()
                )
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthAPI::class.java)
    }

    private const val PLACEHOLDER_BASE_URL = "http://localhost/"
}
