/*
 * Checks the network client built by Common.createAuthRepository against local MockWebServer
 * instances. It covers login, OneStream token login and panel DNS lookups across redirects, error
 * results, and the content, TMDB and import calls. Each test starts its servers through server(),
 * whose dispatcher answers every request with the given lambda. api() points the login preference,
 * the panel base URL and the TMDB base URL at one server before creating the repository. Since
 * contentServer echoes what the client sent, each assertion reads the sent form body, path or
 * token back out of the parsed reply.
 */
package com.talnelor.splashplayertvboxapp

import com.google.gson.JsonObject
import com.talnelor.splashplayertvboxapp.callback.APIResult
import com.talnelor.splashplayertvboxapp.impl.AuthRepositoryInterfaceImpl
import com.talnelor.splashplayertvboxapp.repository.*
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import kotlin.jvm.internal.Ref

class ApiTest : AppTest() {
    /**
     * Every server started by server() is recorded here, so stopServers shuts each one down after
     * the test, including servers a test never stops itself.
     */
    private val servers = ArrayList<MockWebServer>()

    @After
    fun stopServers() = servers.forEach { it.shutdown() }

    /**
     * A custom dispatcher replaces MockWebServer's response queue, so every request, however many
     * arrive, gets answer(request) rather than running out of queued responses.
     */
    private fun server(answer: (RecordedRequest) -> MockResponse) = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        // The server is started before it is returned, so callers can take server.url(...) at
        // once, including to build redirect targets for another server.
        start()
        servers.add(this)
    }

    private fun json(body: String) = MockResponse().setBody(body)
    private fun redirect(to: String) = MockResponse().setResponseCode(302).setHeader("Location", to)
    /**
     * Unwraps a successful result; an APIResult.Error makes the cast throw, so the test fails at
     * that call.
     */
    private fun <T> ok(result: APIResult<T>) = (result as APIResult.Success<T>).data

    // The program's clients with the login, panel and TMDB base URLs at server.
    private fun api(server: MockWebServer): AuthRepositoryInterfaceImpl {
        // Written with commit() rather than apply(), so the preference is stored before the
        // repository is created on the next line.
        prefs.edit().putString(AppConst.LOGIN_PREF_SERVER_URL, server.url("/").toString()).commit()
        AppConst.SBP_PANEL_BASE_URL = server.url("/").toString()
        AppConst.TMDB_BASE_URL = server.url("/").toString()
        return Common.createAuthRepository(context)
    }

    // Echoes the form body (panel), the path and token (OneStream) or the path (TMDB) in each answer.
    private fun contentServer() = server { request ->
        val body = request.body.readUtf8()
        val path = request.path!!
        json(
            when {
                // Bodies containing "info" are matched first and get an object with movie_data and
                // a raw body field, which vodInfo and seasonsEpisode read back. Other panel
                // requests get a one-element list, so category and stream calls can read [0].
                path.startsWith("/player_api.php") && body.contains("info") -> """{"movie_data":{"name":"$body"},"body":"$body"}"""
                path.startsWith("/player_api.php") -> """[{"category_name":"$body","name":"$body"}]"""
                // The recorded path for TMDB includes the query string, so a test can compare the
                // full path with api_key, language or query.
                path.startsWith("/3/") -> """{"logos":[{"file_path":"$path"}],"results":[{"name":"$path"}]}"""
                else -> """{"content":[{"id":"$path","name":"${request.getHeader("Authorization")}"}],"id":"$path"}"""
            }
        )
    }

    @Test
    fun loginFollowsARedirectToTheNewServerAndReportsErrors() = runBlocking {
        // The old server redirects every request to the new server's player_api.php, so the login
        // must follow a 302 to succeed.
        val newServer = server { json("""{"user_info":{"username":"u","auth":1,"status":"Active"}}""") }
        val oldServer = server { redirect(newServer.url("/player_api.php").toString()) }
        assertEquals("Active", ok(api(oldServer).validateLogin("u", "p")).userInfo?.status)
        // The first request carries the credentials form-encoded as username=u&password=p.
        assertEquals("username=u&password=p", oldServer.takeRequest().body.readUtf8())
        // The new server's root, without its trailing slash, is stored under
        // LOGIN_PREF_SERVER_URL_MAG after the redirect.
        assertEquals(newServer.url("/").toString().trimEnd('/'), prefs.getString(AppConst.LOGIN_PREF_SERVER_URL_MAG, null))
        // The redirected request carries the same form body again, so the login is re-posted
        // rather than sent without its body.
        assertEquals("username=u&password=p", newServer.takeRequest().body.readUtf8())

        // Cleared so the redirect target stored in the first half does not carry into the failing
        // cases below.
        prefs.edit().remove(AppConst.LOGIN_PREF_SERVER_URL_MAG).commit()
        val failing = server { MockResponse().setResponseCode(500) }
        // An HTTP failure comes back as an Error with the status code.
        assertEquals(500, (api(failing).validateLogin("u", "p") as APIResult.Error).code)
        failing.shutdown()
        // After shutdown the same address refuses connections, so this result has no HTTP code but
        // still has a message.
        val unreachable = api(failing).validateLogin("u", "p") as APIResult.Error
        assertNull(unreachable.code)
        assertNotNull(unreachable.message)
    }

    @Test
    fun oneStreamLoginGivesTheTokenAndFollowsARedirect() = runBlocking {
        val newServer = server { json("""{"username":"u","status":"Active"}""") }
        val oldServer = server {
            // The login path answers with the token directly, while user-info is redirected to the
            // new server.
            if (it.path == "/play/b2c/v1/login") json("""{"token":"t1"}""") else redirect(newServer.url("/play/b2c/v1/user-info").toString())
        }
        val api = api(oldServer)
        val token = ok(api.validateAndGetAuthTokenOneStream("u", "p")).token!!
        assertEquals("t1", token)
        assertEquals("Active", ok(api.validateLoginOneStream(token)).status)
        // The token is sent as the bare Authorization value, and it is still present on the
        // redirected request.
        assertEquals("t1", newServer.takeRequest().getHeader("Authorization"))
        assertEquals(newServer.url("/").toString().trimEnd('/'), prefs.getString(AppConst.LOGIN_PREF_SERVER_URL_MAG, null))
    }

    @Test
    fun panelDnsRedirectMovesThePanelBaseUrl() = runBlocking {
        val newPanel = server { json("""{"status":"true","dns":"http://dns.example"}""") }
        val api = api(server { redirect(newPanel.url("/api/get-dns").toString()) })
        val request = JsonObject().apply { addProperty("app", "tv") }
        assertEquals("http://dns.example", ok(api.getDNSFromPanel(request)).dns)
        // The panel base URL moves to the redirect target's root and keeps its trailing slash,
        // unlike the login preference above.
        assertEquals(newPanel.url("/").toString(), AppConst.SBP_PANEL_BASE_URL)
        // The JSON request body is sent again to the redirect target unchanged.
        assertEquals("""{"app":"tv"}""", newPanel.takeRequest().body.readUtf8())
        // The .invalid name is reserved and never resolves, so the follow-up request fails and its
        // result is ignored. The base URL still moves, which shows it is taken from the Location
        // header before the redirected call is made.
        api(server { redirect("http://api.panel.invalid/api/get-dns") }).getDNSFromPanel(request)
        assertEquals("http://api.panel.invalid/", AppConst.SBP_PANEL_BASE_URL)
    }

    @Test
    fun contentByUsernameAndPasswordAndByOneStreamToken() = runBlocking {
        val api = api(contentServer())
        // Each panel call's result holds its full form body, so these assertions check username,
        // password and action together, in that order.
        val form = "username=u&password=p&action="
        assertEquals(form + AppConst.ACTION_GET_LIVE_CATEGORIES, ok(api.getLiveCategories("u", "p"))[0].categoryName)
        assertEquals(form + AppConst.ACTION_GET_LIVE_STREAMS, ok(api.getLiveStreams("u", "p"))[0].name)
        assertEquals(form + AppConst.ACTION_GET_VOD_CATEGORIES, ok(api.getVodCategories("u", "p"))[0].categoryName)
        assertEquals(form + AppConst.ACTION_GET_VOD_STREAMS, ok(api.getVodStreams("u", "p"))[0].name)
        assertEquals(form + AppConst.ACTION_GET_SERIES_CATEGORIES, ok(api.getSeriesCategories("u", "p"))[0].categoryName)
        assertEquals(form + AppConst.ACTION_GET_SERIES_STREAMS, ok(api.getSeriesStreams("u", "p"))[0].name)
        // The id is appended to the form as vod_id or series_id, after the action.
        assertEquals(form + AppConst.ACTION_GET_VOD_INFO + "&vod_id=5", ok(api.vodInfo("u", "p", 5)).movieData?.name)
        assertEquals(form + AppConst.ACTION_GET_SERIES_INFO + "&series_id=7", ok(api.seasonsEpisode("u", "p", "7")).asJsonObject["body"].asString)

        val oneStream = "/play/b2c/v1/"
        assertEquals(oneStream + "categories/live", ok(api.getLiveCategoriesOneStream("t")).content!![0].id)
        assertEquals("t", ok(api.getLiveCategoriesOneStream("t")).content!![0].name)
        assertEquals(oneStream + "categories/movie", ok(api.getVodCategoriesOneStreamAPI("t")).content!![0].id)
        assertEquals(oneStream + "categories/series", ok(api.getSeriesCategoriesOneStreamAPI("t")).content!![0].id)
        // Stream lists for OneStream are requested with category_id=all.
        assertEquals(oneStream + "streams/live?category_id=all", ok(api.getLiveStreamsOneStreamAPI("t")).content!![0].id)
        assertEquals(oneStream + "streams/movie?category_id=all", ok(api.getVodStreamsOneStreamAPI("t")).content!![0].id)
        assertEquals(oneStream + "streams/series?category_id=all", ok(api.getSeriesStreamsOneStreamAPI("t")).content!![0].id)
        assertEquals(oneStream + "movie/9", ok(api.vodInfoOneStream("9", "t")).id)
        assertEquals(oneStream + "series/8", ok(api.seasonEpisodeOneStream("8", "t")).asJsonObject["id"].asString)
    }

    @Test
    fun tmdbImagesAndSearch() = runBlocking {
        val api = api(contentServer())
        assertEquals("/3/movie/5/images?api_key=k&language=en", ok(api.getMovieImages("5", "k", "en")).logos!![0].filePath)
        assertEquals("/3/tv/6/images?api_key=k&language=en", ok(api.getSeriesImages("6", "k", "en")).logos!![0].filePath)
        // The space in the query is sent percent-encoded as %20.
        assertEquals("/3/search/tv?api_key=k&query=Show%20Name", ok(api.getSeriesTVShowsInfo("k", "Show Name")).results!![0].name)
    }

    @Test
    fun importBlocksPutTheResultInTheHolder() = runBlocking {
        val repository = ImportDataRepository(api(contentServer()))
        // Each block writes its result into the holder's element rather than returning it.
        // Ref.ObjectRef is Kotlin's box for a captured variable.
        val blocks: List<suspend (Ref.ObjectRef<Any?>) -> Unit> = listOf(
            { repository.getSeriesCategoriesBlock(it, "u", "p") },
            { repository.getSeriesCategoriesOneStreamApiBlock(it, "t") },
            { repository.getSeriesStreamsBlock(it, "u", "p") },
            { repository.getSeriesStreamsOneStreamApiBlock(it, "t") },
            { repository.getVodStreamsBlock(it, "u", "p") },
            { repository.getVodStreamsOneStreamApiBlock(it, "t") },
            { repository.requestTMDBMovieTitleImageBlock(it, "5") },
            { repository.requestSeriesTitleImagesBlock(it, "6") },
            { repository.requestTVShowsInfoBlock(it, "Show") }
        )
        for (block in blocks) {
            val response = Ref.ObjectRef<Any?>()
            block(response)
            // Only the result type is checked here, not its contents.
            assertTrue(response.element is APIResult.Success<*>)
        }
    }
}
