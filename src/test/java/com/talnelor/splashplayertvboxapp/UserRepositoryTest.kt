/*
 * Exercises UserRepository against a real MyCustomRepositoryClass database, checking what its
 * writes leave behind by reading back through the repository and by counting rows directly with
 * SQL. Each test drives one group of repository calls: categories and streams in both callback
 * shapes, users and their per-user rows, EPG sources and import status, sorting and recent-info
 * tables, and playlist pictures. The repository and the direct helpers share one database
 * instance, so rows written by either side are visible to the other, and calling asUser changes
 * which user the next repository calls work for.
 */
package com.talnelor.splashplayertvboxapp

import android.database.DatabaseUtils
import com.talnelor.splashplayertvboxapp.callback.*
import com.talnelor.splashplayertvboxapp.model.*
import com.talnelor.splashplayertvboxapp.repository.MyCustomRepositoryClass
import com.talnelor.splashplayertvboxapp.repository.UserRepository
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

class UserRepositoryTest : AppTest() {
    /**
     * Built lazily on first use and handed to the repository below, so direct queries through db
     * see the same data the repository wrote.
     */
    private val database by lazy { MyCustomRepositoryClass(context) }
    private val repository by lazy { UserRepository(database, Common.createAuthRepository(context), context) }
    private val db get() = database.writableDatabase
    /**
     * A null where counts every row in the table; queryNumEntries returns a long, narrowed here to
     * Int for the assertions.
     */
    private fun rows(table: String, where: String? = null) = DatabaseUtils.queryNumEntries(db, table, where).toInt()
    private fun names(categories: List<LiveStreamCategoryIdDBModel>) = categories.map { it.liveStreamCategoryName }
    /**
     * commit() is used rather than apply(), so the new id is already stored when the next
     * repository call runs.
     */
    private fun asUser(id: Int) = prefs.edit().putInt(AppConst.LOGIN_PREF_USER_ID, id).commit()
    private fun oneStream(id: String, name: String) = LiveStreamCategoriesCallbackOneStream.Content(id, name)

    @Test
    fun contentOfBothShapesReadsBackAndEmptiesPerUser() = runBlocking {
        repository.addLiveCategories(mutableListOf(LiveStreamCategoriesCallback("1", "News")), "t")
        repository.addLiveCategoriesOneStream(arrayListOf(oneStream("2", "Kids")), "t")
        // Category "4" names "3" as its parent, which lets the parental query below filter it out.
        repository.addMovieCategories(mutableListOf(VodCategoriesCallback("3", "Action", "0"), VodCategoriesCallback("4", "Sub", "3")), "t")
        repository.addMovieCategoriesOneStream(arrayListOf(oneStream("5", "Drama")))
        repository.addSeriesCategories(arrayListOf(GetSeriesStreamCategoriesCallback("6", "Docs")), "t")
        repository.addSeriesCategoriesOneStream(arrayListOf(oneStream("7", "Comedy")))
        assertTrue(repository.addAllAvailableChannel(mutableListOf(LiveStreamsCallback("10", "Ch", "1", "5")), "t"))
        repository.addAllAvailableChannelOneStreamAPI(arrayListOf(LiveStreamsCallbackOneStreamAPI.Content("11", "Ch2", "2", "6")), "t")
        repository.addAllAvailableMovies(mutableListOf(VodStreamsCallback("20", "Old", "3", "100")), "t")
        repository.addAllAvailableMoviesOneStreamAPI(arrayListOf(VodStreamsCallbackOneStream.Content("21", "New", "3", "200")), "t")
        repository.addAllSeriesStreams(mutableListOf(GetSeriesStreamCallback("30", "S1", "6", "100")), "t")
        repository.addAllSeriesStreamsOneStreamAPI(arrayListOf(GetSeriesStreamCallbackOneStream.Content("31", "S2", "6", "900")), "t")

        assertEquals(listOf("News", "Kids"), names(repository.getAllLiveCategoriesFromMainTable()))
        assertEquals(listOf("News", "Kids"), names(repository.getAllliveCategoriesForParental()))
        assertEquals(listOf("Action", "Sub", "Drama"), names(repository.getAllMovieCategoriesFromMainTable()))
        // Sub is dropped because its parent is 3, not 0, while Drama, added through the one-stream
        // shape, is kept.
        assertEquals(listOf("Action", "Drama"), names(repository.getAllMovieCategoriesHavingParentIdZeroForParental()))
        assertEquals(listOf("Docs", "Comedy"), names(repository.getAllSeriesCategoriesFromMainTable()))
        assertEquals(listOf("Docs", "Comedy"), names(repository.getAllSeriesCategoriesForParental()))
        // The row with the larger fourth value (200) comes before the one with 100, so the newer
        // entry leads.
        assertEquals(listOf("New", "Old"), repository.getLastAddedMovies("t", 1).map { it.name })
        assertEquals(listOf("21", "20"), repository.getLastAddedMoviesOneStreamAPI("t", 1).map { it.id })
        assertEquals(listOf("S2", "S1"), repository.getLastAddedSeries("t", 1).map { it.name })
        assertEquals(listOf("31", "30"), repository.getLastAddedSeriesOneStreamAPI("t", 1).map { it.id })
        // Both live shapes are counted together: channel 10 from the plain call plus channel 11
        // from the one-stream call.
        assertEquals(2, database.getStreamsCount("live"))
        // Each category holds exactly one channel (10 in category 1, 11 in category 2), so each
        // counter is 1.
        assertEquals(listOf(1, 1), database.allLiveCategories.map { it.liveStreamCounter })

        asUser(2)
        repository.addLiveCategories(mutableListOf(LiveStreamCategoriesCallback("8", "Other")), "t")
        repository.addAllAvailableChannel(mutableListOf(LiveStreamsCallback("12", "Ch3", "8", "7")), "t")
        // Emptying user 1's categories while logged in as user 2 leaves user 2's "Other"
        // untouched, as the next assertion shows.
        repository.makeEmptyLiveCategory(1, AppConst.TYPE_API, "t")
        repository.makeEmptyLiveStreams(1, AppConst.TYPE_API, "t", false)
        assertEquals(listOf("Other"), names(repository.getAllLiveCategoriesFromMainTable()))
        // With false, only user 1's live streams go, so user 2's channel 12 is the one left.
        assertEquals(1, database.getStreamsCount("live"))
        asUser(1)
        assertTrue(repository.getAllLiveCategoriesFromMainTable().isEmpty())
        repository.makeEmptyVODStreams(1, AppConst.TYPE_API, "t", false)
        repository.makeEmptySeriesStreams(1, AppConst.TYPE_API, "t", true)
        repository.makeEmptyMovieCategory(1, AppConst.TYPE_API, "t")
        repository.makeEmptySeriesCategories(1, AppConst.TYPE_API, "t")
        repository.makeEmptyLiveStreams(1, AppConst.TYPE_API, "t", true)
        // The single remaining category row is user 2's "Other".
        assertEquals(1, rows("categories"))
        // Zero rows shows that the final live call with true also removed user 2's channel 12,
        // which the earlier call with false had kept.
        assertEquals(0, rows("streams"))
    }

    @Test
    fun usersAndTheirData() = runBlocking {
        assertEquals(0, repository.getAllUsers().size)
        // The two users get ids 1 and 2, the ids the seeded rows and the later lookups rely on.
        db.execSQL("INSERT INTO users (username, password, server_url) VALUES ('a', 'p', 'http://s'), ('b', 'p', 'http://s')")
        for (table in listOf("parental_password", "parental_skip_status", "categories")) {
            db.execSQL("INSERT INTO $table (user_id, login_type) VALUES (1, 'api'), (2, 'api')")
        }
        assertEquals(listOf("a", "b"), repository.getAllUsers().map { it.username })
        assertTrue(repository.checkUserExists(2))
        assertFalse(repository.checkUserExists(3))
        assertEquals(2, repository.getLoggedInUserAutoID(MultiUserDBModel(username = "b", password = "p", serverUrl = "http://s")))
        // Username, password and server URL must all match; a wrong password gives -1 rather than
        // an id.
        assertEquals(-1, repository.getLoggedInUserAutoID(MultiUserDBModel(username = "b", password = "x", serverUrl = "http://s")))
        repository.deleteUserAPI(1)
        assertEquals(listOf("b"), repository.getAllUsers().map { it.username })
        repository.deletePasswordDataForUser(1, AppConst.TYPE_API)
        repository.deleteFromParentalPasswordSkipStatus(2)
        // The password delete for user 1 left only user 2's row, and the skip-status delete for
        // user 2 left only user 1's row.
        assertEquals(1, rows("parental_password", "user_id = 2"))
        assertEquals(1, rows("parental_skip_status", "user_id = 1"))
        repository.deleteDataForUser(1)
        // Only user 1's categories are removed; user 2's row survives.
        assertEquals(listOf(0, 1), listOf(rows("categories", "user_id = 1"), rows("categories", "user_id = 2")))
    }

    @Test
    fun epgSourcesAndImportStatus() = runBlocking {
        repository.addEPGSource("list", AppConst.EPG_SOURCE_TYPE_PANEL, "http://epg", "1")
        assertEquals("http://epg", repository.getPanelEPGSource(1))
        repository.deleteAllEPGSources(1, AppConst.TYPE_API)
        assertNull(repository.getPanelEPGSource(1))
        db.execSQL("INSERT INTO epg (user_id, login_type, channel_id) VALUES (1, 'api', 'c')")
        // A raw epg row is inserted so that emptying by user id has something to remove.
        repository.makeEmptyEPGWithUserID(1, AppConst.TYPE_API)
        assertEquals(0, rows("epg"))

        repository.addImportDataStatusList(arrayListOf(ImportStatusModel("live", "0"), ImportStatusModel("movie", "0")), AppConst.TYPE_API)
        assertEquals(2, repository.getImportTableCount(AppConst.TYPE_API))
        repository.updateImportStatus("live", "1")
        assertEquals(1, rows("import_status", "type = 'live' AND status = '1'"))
        repository.deleteImportStatusForUser(1, AppConst.TYPE_API)
        assertEquals(0, repository.getImportTableCount(AppConst.TYPE_API))
    }

    @Test
    fun sortingAndRecentInfo() = runBlocking {
        repository.addSortingCategories(arrayListOf(SortingModelClass("1", "live"), SortingModelClass("2", "live"), SortingModelClass("3", "movie")))
        assertEquals(3, repository.sortingTableCount())
        repository.deleteUnavailableCategoriesFromSortingTable("1,2")
        repository.addSortingCategories(arrayListOf(SortingModelClass("4", "live")))
        repository.makeEmptySortingTable(false, "movie")
        assertEquals(1, repository.sortingTableCount())
        // Without a type argument, every remaining row is cleared.
        repository.makeEmptySortingTable(false)
        assertEquals(0, repository.sortingTableCount())

        val movie = RecentMoviesInfoModel("20", "Old", "movie")
        repository.addToRecentMoviesSeriesInfoTable(movie, "t", 1)
        repository.addToRecentMoviesSeriesInfoTableOneStream(movie)
        repository.deleteFromRecentMoviesSeriesInfoTable(1)
        // The plain delete for id 1 removes only the row added with type "t", leaving the
        // one-stream row.
        assertEquals(1, rows("recent_info", "login_type = '${AppConst.TYPE_ONE_STREAM}'"))
        repository.deleteFromRecentMoviesSeriesInfoTableOneStream(1)
        assertEquals(0, rows("recent_info"))
        repository.addToRecentMoviesSeriesInfoTable(movie, "t", 2)
        // The row was added for user 2, yet clearing by type "t" still removes it.
        repository.clearRecentMoviesInfoTable("t")
        assertEquals(0, rows("recent_info"))

        db.execSQL("INSERT INTO recent_watched (user_id, stream_type) VALUES (1, 'live'), (1, 'movie'), (1, 'series')")
        // Only the live row goes, so the movie and series rows remain.
        repository.deleteALLLiveRecentlyWatched()
        assertEquals(2, rows("recent_watched"))
        repository.deleteALLRecentwatchMoviesSeries()
        assertEquals(0, rows("recent_watched"))
    }

    @Test
    fun playlistPictureExistsAndIsDeleted() = runBlocking {
        // A File is returned even when nothing exists at its path, so the test can create the file
        // there.
        val missing = repository.checkPlaylistPictureExists("a", 1)
        assertFalse(missing.isFileExists)
        missing.file.parentFile!!.mkdirs()
        missing.file.writeText("picture")
        assertTrue(repository.checkPlaylistPictureExists("a", 1).isFileExists)
        assertTrue(repository.deletePlaylistPicturePath(missing.file))
        // A second delete of the same path reports false because the file is already gone.
        assertFalse(repository.deletePlaylistPicturePath(missing.file))
    }
}
