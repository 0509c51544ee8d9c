/*
 * Wraps each remote call behind AuthRepositoryInterface in Common.safeApiCall, which returns an
 * APIResult typed by the callback class of each endpoint. There are two families of calls: those
 * built from username, password and fixed AppConst content-type and action constants, and
 * "OneStream" variants that send a token instead. Four methods also pass a second lambda that
 * reads the Location header of the raw response. Depending on the method, that lambda writes a
 * panel base URL to the global AppConst.SBP_PANEL_BASE_URL, writes a server URL to
 * loginSharedPrefs, or stores nothing.
 */
package com.talnelor.splashplayertvboxapp.impl

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import android.content.SharedPreferences
import com.talnelor.splashplayertvboxapp.callback.*
import com.talnelor.splashplayertvboxapp.interfaces.AuthRepositoryInterface
import com.talnelor.splashplayertvboxapp.network.AuthAPI
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common

/**
 * Three clients share the AuthAPI type. apiServiceSBP serves only the DNS lookup, apiServiceTMDB
 * serves only the image and TV-show searches, and apiServiceLogin serves every other call.
 * loginSharedPrefs is written by the two login-validation redirect handlers.
 */
class AuthRepositoryInterfaceImpl(
    private val apiServiceLogin: AuthAPI,
    private val apiServiceSBP: AuthAPI,
    private val apiServiceTMDB: AuthAPI,
    private val loginSharedPrefs: SharedPreferences
) : AuthRepositoryInterface
{
    // Asks the panel for the app DNS. When a Location header is present, its value is cut at the
    // first "/api/" path segment and the result is stored in AppConst.SBP_PANEL_BASE_URL.
    override suspend fun getDNSFromPanel(jsonObj: JsonObject): APIResult<GetAppDNSCallback>
    {
        // The second lambda gets the response object and returns a Boolean. It is true only when a
        // non-empty Location header was found and split.
        return Common.safeApiCall({apiServiceSBP.getAppDNS(jsonObj)},{
            var isSuccess = false
            // On a redirect, the part of the Location header up to "/api/" is the new panel base URL
            val docURL = it.raw().header("Location")
            docURL?.let {url ->
                val docString = url.split("(?<=/)api(?=/)".toRegex()).dropLastWhile { it.isEmpty() }
                docString.let {
                    // A split never returns an empty list, so this check is false only when every
                    // piece was empty, as with an empty header. In that case the stored URL is
                    // left unchanged.
                    if (it.isNotEmpty()) {
                        AppConst.SBP_PANEL_BASE_URL = it[0]
                        isSuccess = true
                    }
                }
            }
            return@safeApiCall isSuccess
        })
    }

    override suspend fun getLiveCategories(username: String, password: String): APIResult<out List<LiveStreamCategoriesCallback>>
    {
        // Each username/password call sends AppConst.CONTENT_TYPE, then the credentials, then an
        // action constant that selects the catalogue. Only the action constant differs between the
        // live, VOD and series calls.
        return Common.safeApiCall({apiServiceLogin.liveStreamCategories(AppConst.CONTENT_TYPE,username, password, AppConst.ACTION_GET_LIVE_CATEGORIES)})
    }

    override suspend fun getLiveCategoriesOneStream(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    {
        return Common.safeApiCall({apiServiceLogin.liveStreamCategoriesOneStreamAPI(token)})
    }

    override suspend fun getLiveStreams(username: String, password: String): APIResult<out List<LiveStreamsCallback>>
    {
        return Common.safeApiCall({apiServiceLogin.liveStreams(AppConst.CONTENT_TYPE, username, password, AppConst.ACTION_GET_LIVE_STREAMS)})
    }

    override suspend fun getLiveStreamsOneStreamAPI(token: String): APIResult<LiveStreamsCallbackOneStreamAPI>
    {
        // The literal "all" is passed as the second argument. The VOD and series stream variants
        // pass the same literal.
        return Common.safeApiCall({apiServiceLogin.liveStreamsOneStreamAPI(token, "all")})
    }

    override suspend fun getMovieImages(tmdbID: String, apiKey: String, language: String): APIResult<TMDBMovieImageCallback>
    {
        return Common.safeApiCall({apiServiceTMDB.getMovieImages(tmdbID,apiKey, language)})
    }

    override suspend fun getSeriesCategories(username: String, password: String): APIResult<out List<GetSeriesStreamCategoriesCallback>>
    {
        return Common.safeApiCall({apiServiceLogin.seriesCategories(AppConst.CONTENT_TYPE, username, password, AppConst.ACTION_GET_SERIES_CATEGORIES)})
    }

    override suspend fun getSeriesCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    {
        // The split pieces are never stored, unlike the other redirect handlers. The lambda
        // returns true for any non-empty Location header, whether or not the path occurs in it.
        return Common.safeApiCall({apiServiceLogin.seriesCategoriesOneStreamAPI(token)},{
            var isSuccess = false
            val docURL = it.raw().header("Location")
            docURL?.let {url ->
                val docString = url.split("play/b2c/v1/categories/series".toRegex()).dropLastWhile { it.isEmpty() }
                docString.let {
                    if (it.isNotEmpty()) {
                        isSuccess = true
                    }
                }
            }
            return@safeApiCall isSuccess
        })
    }

    override suspend fun getSeriesImages(tmdbID: String, apiKey: String, language: String): APIResult<TMDBMovieImageCallback>
    {
        return Common.safeApiCall({apiServiceTMDB.getSeriesImages(tmdbID, apiKey, language)})
    }

    override suspend fun getSeriesStreams(username: String, password: String): APIResult<out List<GetSeriesStreamCallback>>
    {
        return Common.safeApiCall({apiServiceLogin.allSeriesStreams(AppConst.CONTENT_TYPE, username, password, AppConst.ACTION_GET_SERIES_STREAMS)})
    }

    override suspend fun getSeriesStreamsOneStreamAPI(token: String): APIResult<GetSeriesStreamCallbackOneStream>
    {
        return Common.safeApiCall({apiServiceLogin.allSeriesStreamsOneStreamAPI(token,"all")})
    }

    override suspend fun getSeriesTVShowsInfo(apiKey: String, seriesName: String): APIResult<SearchTMDBTVShowsCallback>
    {
        return Common.safeApiCall({apiServiceTMDB.getTVShowsInfo(apiKey, seriesName)})
    }

    override suspend fun getVodCategories(username: String, password: String): APIResult<out List<VodCategoriesCallback>>
    {
        return Common.safeApiCall({apiServiceLogin.vodCategories(AppConst.CONTENT_TYPE, username, password, AppConst.ACTION_GET_VOD_CATEGORIES)})
    }

    override suspend fun getVodCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    {
        return Common.safeApiCall({apiServiceLogin.vodCategoriesOneStreamAPI(token)})
    }

    override suspend fun getVodStreams(username: String, password: String): APIResult<out List<VodStreamsCallback>>
    {
        return Common.safeApiCall({apiServiceLogin.allVODStreams(AppConst.CONTENT_TYPE, username, password, AppConst.ACTION_GET_VOD_STREAMS)})
    }

    override suspend fun getVodStreamsOneStreamAPI(token: String): APIResult<VodStreamsCallbackOneStream>
    {
        return Common.safeApiCall({apiServiceLogin.allVODStreamsOneStreamAPI(token,"all")})
    }

    override suspend fun seasonEpisodeOneStream(seriesID: String, oneStreamToken: String): APIResult<out JsonElement>
    {
        return Common.safeApiCall({apiServiceLogin.seasonsEpisodeOneStream(seriesID, oneStreamToken)})
    }

    override suspend fun seasonsEpisode(username: String, password: String, seriesID: String): APIResult<out JsonElement>
    {
        // The series info response is returned as an untyped JsonElement, so any parsing is left
        // to the caller.
        return Common.safeApiCall({apiServiceLogin.seasonsEpisode(AppConst.CONTENT_TYPE, username, password, AppConst.ACTION_GET_SERIES_INFO, seriesID)})
    }

    override suspend fun validateAndGetAuthTokenOneStream(username: String, password: String): APIResult<LoginCallbackOneStreamAuthToken>
    {
        return Common.safeApiCall({apiServiceLogin.validateAndGetAuthTokenOneStream(username,password)})
    }

    override suspend fun validateLogin(username: String, password: String): APIResult<LoginCallback>
    {
        return Common.safeApiCall({apiServiceLogin.validateLogin(AppConst.CONTENT_TYPE, username, password)},{
            var isSuccess = false
            // On a redirect, store the server URL found before the API path in the Location header
            val docURL = it.raw().header("Location")
            docURL?.let {url ->
                val docString = url.split("/player_api.php".toRegex()).dropLastWhile { it.isEmpty() }
                docString.let {
                    if (it.isNotEmpty()) {
                        // apply() commits the preference asynchronously. This method and
                        // validateLoginOneStream write the same key, LOGIN_PREF_SERVER_URL_MAG, so
                        // whichever redirect is handled last decides the stored server URL.
                        loginSharedPrefs.edit()?.putString(
                            AppConst.LOGIN_PREF_SERVER_URL_MAG,
                            it[0]
                        )?.apply()
                        isSuccess = true
                    }
                }
            }
            return@safeApiCall isSuccess
        })
    }

    override suspend fun validateLoginOneStream(authToken: String): APIResult<LoginCallbackOneStream>
    {
        return Common.safeApiCall({apiServiceLogin.validateLoginOneStream(authToken)},{
            var isSuccess = false
            val docURL = it.raw().header("Location")
            docURL?.let {url ->
                val docString = url.split("/play/b2c/v1/user-info".toRegex()).dropLastWhile { it.isEmpty() }
                docString.let {
                    if (it.isNotEmpty()) {
                        loginSharedPrefs.edit()?.putString(
                            AppConst.LOGIN_PREF_SERVER_URL_MAG,
                            it[0]
                        )?.apply()
                        isSuccess = true
                    }
                }
            }
            return@safeApiCall isSuccess
        })
    }

    override suspend fun vodInfo(username: String, password: String, streamID: Int): APIResult<VodInfoCallback>
    {
        // The stream ID is sent as an Int here, while the OneStream variant below takes a String
        // ID.
        return Common.safeApiCall({apiServiceLogin.vodInfo(AppConst.CONTENT_TYPE, username, password, AppConst.ACTION_GET_VOD_INFO, streamID)})
    }

    override suspend fun vodInfoOneStream(currentMovieInfoStreamIDOneStream: String, oneStreamToken: String): APIResult<VODSingleStreamInfoCallback>
    {
        return Common.safeApiCall({apiServiceLogin.vodInfoOneStreamAPI(currentMovieInfoStreamIDOneStream, oneStreamToken)})
    }


}
