/*
 * Declares the app's HTTP calls as Retrofit suspend functions that return the raw Response, so
 * that Common.safeApiCall can read the status code, react to a 3xx and wrap the body itself. Panel
 * calls share one endpoint and differ only in the action field, so the field's value, not the
 * path, picks the list that comes back. Every token call takes its Authorization value as an
 * argument, except the login, which sends username and password as form fields.
 */
package com.talnelor.splashplayertvboxapp.network

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.talnelor.splashplayertvboxapp.callback.*
import retrofit2.Response
import retrofit2.http.*

/**
 * Panel calls post form fields to player_api.php; OneStream calls send the token as Authorization
 * under play/b2c/v1/; TMDB calls take the API key as a query. The base URL is set per request by
 * the client that Common.createAuthRepository builds.
 */
interface AuthAPI {
    // The only call with a JSON body: Gson serialises jsonObj as given, so its field names go out
    // unchanged.
    @POST("api/get-dns")
    suspend fun getAppDNS(@Body jsonObj: JsonObject): Response<GetAppDNSCallback>

    // Sends no action field; the same endpoint with an action field returns content lists instead
    // of the login reply.
    @FormUrlEncoded @POST("player_api.php")
    suspend fun validateLogin(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String): Response<LoginCallback>

    // The action field picks which list the endpoint returns, such as
    // AppConst.ACTION_GET_LIVE_CATEGORIES here, and the declared List type has to match that
    // action's reply.
    @FormUrlEncoded @POST("player_api.php")
    suspend fun liveStreamCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<LiveStreamCategoriesCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun liveStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<LiveStreamsCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun vodCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<VodCategoriesCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun allVODStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<VodStreamsCallback>>

    // vod_id is an Int and goes into the form body as its decimal text.
    @FormUrlEncoded @POST("player_api.php")
    suspend fun vodInfo(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String, @Field("vod_id") vodID: Int): Response<VodInfoCallback>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun seriesCategories(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<GetSeriesStreamCategoriesCallback>>

    @FormUrlEncoded @POST("player_api.php")
    suspend fun allSeriesStreams(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String): Response<List<GetSeriesStreamCallback>>

    // Returns a plain JsonElement rather than a model, so the caller has to walk the seasons and
    // episodes structure itself.
    @FormUrlEncoded @POST("player_api.php")
    suspend fun seasonsEpisode(@Header("Content-Type") contentType: String, @Field("username") username: String, @Field("password") password: String, @Field("action") action: String, @Field("series_id") seriesID: String): Response<JsonElement>

    // The only call under play/b2c/v1 without an Authorization header.
    @FormUrlEncoded
    @POST("play/b2c/v1/login")
    suspend fun validateAndGetAuthTokenOneStream(@Field("username") username: String, @Field("password") password: String): Response<LoginCallbackOneStreamAuthToken>

    // The token is sent exactly as passed, so any prefix the server expects must already be part
    // of the string.
    @GET("play/b2c/v1/user-info")
    suspend fun validateLoginOneStream(@Header("Authorization") token: String): Response<LoginCallbackOneStream>

    // All three category calls share LiveStreamCategoriesCallbackOneStream; only the path segment
    // tells live, movie and series apart.
    @GET("play/b2c/v1/categories/live")
    suspend fun liveStreamCategoriesOneStreamAPI(@Header("Authorization") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    @GET("play/b2c/v1/categories/movie")
    suspend fun vodCategoriesOneStreamAPI(@Header("Authorization") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    @GET("play/b2c/v1/categories/series")
    suspend fun seriesCategoriesOneStreamAPI(@Header("Authorization") token: String): Response<LiveStreamCategoriesCallbackOneStream>

    // Streams are fetched one category_id at a time, so a full list takes one call for each
    // category that the matching category call returned.
    @GET("play/b2c/v1/streams/live")
    suspend fun liveStreamsOneStreamAPI(@Header("Authorization") token: String, @Query("category_id") categoryID: String): Response<LiveStreamsCallbackOneStreamAPI>

    @GET("play/b2c/v1/streams/movie")
    suspend fun allVODStreamsOneStreamAPI(@Header("Authorization") token: String, @Query("category_id") categoryID: String): Response<VodStreamsCallbackOneStream>

    @GET("play/b2c/v1/streams/series")
    suspend fun allSeriesStreamsOneStreamAPI(@Header("Authorization") token: String, @Query("category_id") categoryID: String): Response<GetSeriesStreamCallbackOneStream>

    // Retrofit escapes the id into the path; here the id comes before the token, the reverse of
    // the stream calls.
    @GET("play/b2c/v1/movie/{id}")
    suspend fun vodInfoOneStreamAPI(@Path("id") streamID: String, @Header("Authorization") token: String): Response<VODSingleStreamInfoCallback>

    @GET("play/b2c/v1/series/{id}")
    suspend fun seasonsEpisodeOneStream(@Path("id") seriesID: String, @Header("Authorization") token: String): Response<JsonElement>

    // Movie and TV image calls share TMDBMovieImageCallback; the key and language travel as query
    // parameters.
    @GET("3/movie/{id}/images")
    suspend fun getMovieImages(@Path("id") tmdbID: String, @Query("api_key") apiKey: String, @Query("language") language: String): Response<TMDBMovieImageCallback>

    @GET("3/tv/{id}/images")
    suspend fun getSeriesImages(@Path("id") tmdbID: String, @Query("api_key") apiKey: String, @Query("language") language: String): Response<TMDBMovieImageCallback>

    // Retrofit URL-encodes seriesName, so names with spaces or symbols can be passed as they are.
    @GET("3/search/tv")
    suspend fun getTVShowsInfo(@Query("api_key") apiKey: String, @Query("query") seriesName: String): Response<SearchTMDBTVShowsCallback>
}
