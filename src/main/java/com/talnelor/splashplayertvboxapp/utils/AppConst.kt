package com.talnelor.splashplayertvboxapp.utils

/**
 * App-wide constants and the few global settings that other classes read and write.
 */
object AppConst {
    const val LOGIN_SHARED_PREFERENCE = "loginPrefs"

    // Keys of the login preferences.
    const val LOGIN_PREF_SERVER_URL = "serverUrl"
    // Set by a login redirect; once present it replaces LOGIN_PREF_SERVER_URL for API calls.
    const val LOGIN_PREF_SERVER_URL_MAG = "serverUrlMag"
    const val LOGIN_PREF_USERNAME = "username"
    const val LOGIN_PREF_PASSWORD = "password"
    const val LOGIN_PREF_USER_ID = "userID"
    const val LOGIN_PREF_APP_TYPE = "appType"
    const val LOGIN_PREF_STORAGE_MODE = "storageMode"
    const val LOGIN_PREF_USER_AGENT = "userAgent"

    // Sent as User-Agent until the user saves another one in settings.
    const val USER_AGENT = "Mozilla/5.0 (Linux; Android 10; TV Box) IPTV Player"

    const val APP_STORAGE_PREF_MODE_LOCAL = "local"
    const val APP_STORAGE_PREF_MODE_FIREBASE = "firebase"

    // App (login) types: username/password API, OneStream API and M3U playlist.
    const val TYPE_API = "api"
    const val TYPE_ONE_STREAM = "onestream_api"
    const val TYPE_M3U = "m3u"

    var shouldAnimateFragmentOnResume = true

    // Stream ids of the live channels marked as favourite.
    val liveFavouritesList = ArrayList<String>()

    // No key ships with the app.
    const val TMDB_API_KEY = ""

    // Base URLs of the panel and TMDB; a panel redirect replaces SBP_PANEL_BASE_URL.
    var SBP_PANEL_BASE_URL = ""
    var TMDB_BASE_URL = "https://api.themoviedb.org/"

    // Source type of the EPG source that the panel gives.
    const val EPG_SOURCE_TYPE_PANEL = "panel"

    const val CONTENT_TYPE = "application/x-www-form-urlencoded"

    // Actions of the panel's player_api.php.
    const val ACTION_GET_LIVE_CATEGORIES = "get_live_categories"
    const val ACTION_GET_LIVE_STREAMS = "get_live_streams"
    const val ACTION_GET_VOD_CATEGORIES = "get_vod_categories"
    const val ACTION_GET_VOD_STREAMS = "get_vod_streams"
    const val ACTION_GET_VOD_INFO = "get_vod_info"
    const val ACTION_GET_SERIES_CATEGORIES = "get_series_categories"
    const val ACTION_GET_SERIES_STREAMS = "get_series"
    const val ACTION_GET_SERIES_INFO = "get_series_info"
}
