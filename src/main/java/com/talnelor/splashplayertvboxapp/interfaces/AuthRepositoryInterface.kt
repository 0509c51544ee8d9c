package com.talnelor.splashplayertvboxapp.interfaces

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.talnelor.splashplayertvboxapp.callback.*

/**
 * Login, content, panel and TMDB calls; AuthRepositoryInterfaceImpl answers them through AuthAPI.
 */
interface AuthRepositoryInterface {
    suspend fun getDNSFromPanel(jsonObj: JsonObject): APIResult<GetAppDNSCallback>
    suspend fun getLiveCategories(username: String, password: String): APIResult<out List<LiveStreamCategoriesCallback>>
    suspend fun getLiveCategoriesOneStream(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    suspend fun getLiveStreams(username: String, password: String): APIResult<out List<LiveStreamsCallback>>
    suspend fun getLiveStreamsOneStreamAPI(token: String): APIResult<LiveStreamsCallbackOneStreamAPI>
    suspend fun getMovieImages(tmdbID: String, apiKey: String, language: String): APIResult<TMDBMovieImageCallback>
    suspend fun getSeriesCategories(username: String, password: String): APIResult<out List<GetSeriesStreamCategoriesCallback>>
    suspend fun getSeriesCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    suspend fun getSeriesImages(tmdbID: String, apiKey: String, language: String): APIResult<TMDBMovieImageCallback>
    suspend fun getSeriesStreams(username: String, password: String): APIResult<out List<GetSeriesStreamCallback>>
    suspend fun getSeriesStreamsOneStreamAPI(token: String): APIResult<GetSeriesStreamCallbackOneStream>
    suspend fun getSeriesTVShowsInfo(apiKey: String, seriesName: String): APIResult<SearchTMDBTVShowsCallback>
    suspend fun getVodCategories(username: String, password: String): APIResult<out List<VodCategoriesCallback>>
    suspend fun getVodCategoriesOneStreamAPI(token: String): APIResult<LiveStreamCategoriesCallbackOneStream>
    suspend fun getVodStreams(username: String, password: String): APIResult<out List<VodStreamsCallback>>
    suspend fun getVodStreamsOneStreamAPI(token: String): APIResult<VodStreamsCallbackOneStream>
    suspend fun seasonEpisodeOneStream(seriesID: String, oneStreamToken: String): APIResult<out JsonElement>
    suspend fun seasonsEpisode(username: String, password: String, seriesID: String): APIResult<out JsonElement>
    suspend fun validateAndGetAuthTokenOneStream(username: String, password: String): APIResult<LoginCallbackOneStreamAuthToken>
    suspend fun validateLogin(username: String, password: String): APIResult<LoginCallback>
    suspend fun validateLoginOneStream(authToken: String): APIResult<LoginCallbackOneStream>
    suspend fun vodInfo(username: String, password: String, streamID: Int): APIResult<VodInfoCallback>
    suspend fun vodInfoOneStream(currentMovieInfoStreamIDOneStream: String, oneStreamToken: String): APIResult<VODSingleStreamInfoCallback>
}
