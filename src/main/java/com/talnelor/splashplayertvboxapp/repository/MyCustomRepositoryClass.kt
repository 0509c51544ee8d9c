/*
 * Stores the imported playlist content in one SQLite file and serves it back per user. The
 * makeEmpty methods clear a user's rows of one stream type, and the add methods turn server lists
 * into rows and write them through insertAll; the readers go through query and count. Every read
 * and default write is scoped by the user id and login type taken from the login preferences at
 * that moment, so changing the stored user changes what each call sees without any other state.
 * Apart from users, no table has a key or unique rule, so adding a list again without emptying it
 * first stores every row twice.
 */
package com.talnelor.splashplayertvboxapp.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.talnelor.splashplayertvboxapp.callback.*
import com.talnelor.splashplayertvboxapp.model.*
import com.talnelor.splashplayertvboxapp.utils.AppConst
import com.talnelor.splashplayertvboxapp.utils.Common

/**
 * The app's content database. Every table but users carries the user id and login type of the
 * row's owner; rows that the add methods write belong to the user of the login preferences.
 * Categories and streams keep live, movie and series rows apart by stream_type.
 */
class MyCustomRepositoryClass(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Stream types and table names shared by the schema and every query; LIVE, MOVIE and SERIES
     * are the exact values stored in stream_type.
     */
    companion object {
        private const val DATABASE_NAME = "content.db"
        private const val DATABASE_VERSION = 1

        const val LIVE = "live"
        const val MOVIE = "movie"
        const val SERIES = "series"

        private const val USERS = "users"
        private const val CATEGORIES = "categories"
        private const val STREAMS = "streams"
        private const val EPG = "epg"
        private const val EPG_SOURCES = "epg_sources"
        private const val IMPORT_STATUS = "import_status"
        private const val SORTING = "sorting"
        private const val RECENT_INFO = "recent_info"
        private const val RECENT_WATCHED = "recent_watched"
        private const val PARENTAL_PASSWORD = "parental_password"
        private const val PARENTAL_SKIP_STATUS = "parental_skip_status"

        // Columns of the tables whose rows belong to a user, besides user_id and login_type.
        private val USER_TABLES = mapOf(
            CATEGORIES to "stream_type TEXT, category_id TEXT, category_name TEXT, parent_id TEXT",
            STREAMS to "stream_type TEXT, stream_id TEXT, name TEXT, category_id TEXT, added TEXT, epg_channel_id TEXT",
            EPG to "channel_id TEXT, title TEXT, start INTEGER, stop INTEGER",
            EPG_SOURCES to "name TEXT, source_type TEXT, url TEXT, is_default TEXT",
            IMPORT_STATUS to "type TEXT, status TEXT",
            SORTING to "category_id TEXT, stream_type TEXT",
            RECENT_INFO to "stream_id TEXT, name TEXT, stream_type TEXT",
            RECENT_WATCHED to "stream_id TEXT, stream_type TEXT",
            PARENTAL_PASSWORD to "password TEXT",
            PARENTAL_SKIP_STATUS to "status TEXT"
        )
    }

    /**
     * Runs once, when the file is first opened and has no tables. The AUTOINCREMENT key on users
     * means a deleted user's id is never given to a new user, so leftover rows keyed to it are not
     * inherited.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $USERS (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, server_url TEXT)")
        for ((table, columns) in USER_TABLES) {
            // Each user table starts with user_id and login_type, followed by its columns from
            // USER_TABLES; none has a key, index or unique rule.
            db.execSQL("CREATE TABLE $table (user_id INTEGER, login_type TEXT, $columns)")
        }
    }

    /**
     * Called only when DATABASE_VERSION is higher than the version stored in an existing file;
     * with no steps here, columns added to onCreate or USER_TABLES appear only in files created
     * afresh.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Read from the preferences on every access, never cached; when no id was saved it is 0, and
     * reads then match rows with user_id 0.
     */
    private val userID: Int
        get() = context.getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, Context.MODE_PRIVATE)
            .getInt(AppConst.LOGIN_PREF_USER_ID, 0)

    /**
     * Falls back to TYPE_API when the stored app type is null, so every scoped query has a login
     * type to match.
     */
    private val loginType: String
        get() = Common.getCurrentAPPType(context) ?: AppConst.TYPE_API

    /**
     * Stores each value as text through toString and keeps null as SQL NULL; INTEGER columns such
     * as user_id turn numeric text like "12" back into 12 by column affinity.
     */
    private fun row(vararg values: Pair<String, Any?>) = ContentValues().apply {
        for ((key, value) in values) put(key, value?.toString())
    }

    // Inserts all rows or none; false when an insert fails. Rows that name no user_id or
    // login_type get those of the current user, read once for the whole list.
    private fun insertAll(table: String, rows: List<ContentValues>): Boolean {
        // Read before the transaction, so every row of one call gets the same owner even if the
        // preferences change meanwhile.
        val currentUserID = userID
        val currentLoginType = loginType
        val db = writableDatabase
        db.beginTransaction()
        try {
            for (row in rows) {
                // Fills only what the row lacks, which lets recentInfo and
                // importDataStatusArrayList set their own user_id and login_type.
                if (!row.containsKey("user_id")) row.put("user_id", currentUserID)
                if (!row.containsKey("login_type")) row.put("login_type", currentLoginType)
                // Returning here skips setTransactionSuccessful, so endTransaction in the finally
                // block rolls back the rows already inserted. An empty list inserts nothing and
                // still returns true.
                if (db.insert(table, null, row) == -1L) return false
            }
            db.setTransactionSuccessful()
            return true
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Binds each argument as its toString text, and SQLite applies the column's affinity when it
     * compares: "12" matches the INTEGER user_id 12, and "5000" compares numerically with start. A
     * null argument becomes the text null, not SQL NULL. use closes the cursor, and no matching
     * rows give an empty list.
     */
    private fun <T> query(sql: String, vararg args: Any?, map: (Cursor) -> T): ArrayList<T> {
        val list = ArrayList<T>()
        readableDatabase.rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            while (cursor.moveToNext()) list.add(map(cursor))
        }
        return list
    }

    /**
     * Counts the rows that match where; the Long from DatabaseUtils is narrowed to Int.
     */
    private fun count(table: String, where: String, vararg args: Any?): Int =
        DatabaseUtils.queryNumEntries(readableDatabase, table, where, args.map { it.toString() }.toTypedArray()).toInt()

    /**
     * A null where deletes every row of the table, for all users; the result is the number of rows
     * removed.
     */
    private fun delete(table: String, where: String?, vararg args: Any?): Int =
        writableDatabase.delete(table, where, args.map { it.toString() }.toTypedArray())

    /**
     * Scoped to one user and one login type, so the same user's rows under another login type
     * stay.
     */
    private fun deleteForUser(table: String, userID: Int, currentUserLoginType: String) =
        delete(table, "user_id = ? AND login_type = ?", userID, currentUserLoginType)

    // Categories

    private fun category(type: String, id: String?, name: String?, parentId: String? = "0") =
        row("stream_type" to type, "category_id" to id, "category_name" to name, "parent_id" to parentId)

    /**
     * Null entries are dropped, and live categories get parent_id "0" from the category default.
     */
    fun addLiveCategories(list: MutableList<LiveStreamCategoriesCallback?>, updatedFrom: String) =
        insertAll(CATEGORIES, list.filterNotNull().map { category(LIVE, it.categoryId, it.categoryName) })

    /**
     * A null list inserts nothing and returns true; each row takes the item's id and name.
     */
    fun addLiveCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) =
        insertAll(CATEGORIES, list.orEmpty().map { category(LIVE, it.id, it.name) })

    /**
     * The only adder that stores a server parent id, falling back to "0" when there is none; the
     * parental movie list filters on this value.
     */
    fun addMovieCategories(list: MutableList<VodCategoriesCallback?>, updatedFrom: String) =
        insertAll(CATEGORIES, list.filterNotNull().map { category(MOVIE, it.categoryId, it.categoryName, it.parentId ?: "0") })

    fun addMovieCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) =
        insertAll(CATEGORIES, list.orEmpty().map { category(MOVIE, it.id, it.name) })

    fun addSeriesCategories(list: ArrayList<GetSeriesStreamCategoriesCallback?>, updatedFrom: String) =
        insertAll(CATEGORIES, list.filterNotNull().map { category(SERIES, it.categoryId, it.categoryName) })

    fun addSeriesCategoriesOneStream(list: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?) =
        insertAll(CATEGORIES, list.orEmpty().map { category(SERIES, it.id, it.name) })

    // The counter of each category is the number of its streams.
    private fun categories(type: String, parentId: String? = null): ArrayList<LiveStreamCategoryIdDBModel> = query(
        "SELECT category_id, category_name, (SELECT COUNT(*) FROM $STREAMS s WHERE s.user_id = c.user_id" +
            " AND s.login_type = c.login_type AND s.stream_type = c.stream_type AND s.category_id = c.category_id)" +
            " FROM $CATEGORIES c WHERE user_id = ? AND login_type = ? AND stream_type = ?" +
            (if (parentId != null) " AND parent_id = ?" else "") + " ORDER BY rowid",
        *listOfNotNull<Any>(userID, loginType, type, parentId).toTypedArray()
    ) {
        // Column 2 is the correlated count of streams with the same user, login type, stream type
        // and category id. For example, live category "7" with three live rows and one movie row
        // in category "7" gets 3, and a category with no streams gets 0. listOfNotNull drops a
        // null parentId so the arguments match the placeholders, and rowid keeps insertion order.
        LiveStreamCategoryIdDBModel().apply {
            liveStreamCategoryID = it.getString(0)
            liveStreamCategoryName = it.getString(1)
            liveStreamCounter = it.getInt(2)
        }
    }

    /**
     * A getter, so each read runs the query again and returns a new list.
     */
    val allLiveCategories: ArrayList<LiveStreamCategoryIdDBModel>
        get() = categories(LIVE)

    fun getAllLiveCategoriesFromMainTable() = categories(LIVE)

    fun getAllliveCategoriesForParental() = categories(LIVE)

    fun getAllMovieCategoriesFromMainTable() = categories(MOVIE)

    /**
     * Filters on parent_id "0". Every live and series category has it, as does every movie
     * category from the token API, and so does a panel movie category unless the server sent
     * another parent.
     */
    fun getAllMovieCategoriesHavingParentIdZeroForParental() = categories(MOVIE, "0")

    fun getAllSeriesCategoriesFromMainTable() = categories(SERIES)

    fun getAllSeriesCategoriesForParental() = categories(SERIES)

    /**
     * The category methods always pass false, so only the given user's rows of that type under the
     * given login type are removed.
     */
    fun makeEmptyLiveCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) =
        emptyType(CATEGORIES, LIVE, userID, currentUserLoginType, false)

    fun makeEmptyMovieCategory(userID: Int, currentUserLoginType: String, updatedFrom: String) =
        emptyType(CATEGORIES, MOVIE, userID, currentUserLoginType, false)

    fun makeEmptySeriesCategories(userID: Int, currentUserLoginType: String, updatedFrom: String) =
        emptyType(CATEGORIES, SERIES, userID, currentUserLoginType, false)

    // Deletes the user's rows of one stream type, or those of every user.
    private fun emptyType(table: String, type: String, userID: Int, currentUserLoginType: String, shouldClearAllData: Boolean) =
        if (shouldClearAllData) {
            // Removes the type for every user and every login type.
            delete(table, "stream_type = ?", type)
        } else {
            delete(table, "user_id = ? AND login_type = ? AND stream_type = ?", userID, currentUserLoginType, type)
        }

    // Streams

    private fun stream(type: String, id: String?, name: String?, categoryId: String?, added: String?, epgChannelId: String? = null) =
        row("stream_type" to type, "stream_id" to id, "name" to name, "category_id" to categoryId, "added" to added, "epg_channel_id" to epgChannelId)

    /**
     * Live rows are the only ones that store epg_channel_id; movie and series rows leave it NULL.
     */
    fun addAllAvailableChannel(list: MutableList<LiveStreamsCallback?>, updatedFrom: String) =
        insertAll(STREAMS, list.filterNotNull().map { stream(LIVE, it.streamId, it.name, it.categoryId, it.added, it.epgChannelId) })

    fun addAllAvailableChannelOneStreamAPI(list: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?) =
        insertAll(STREAMS, list.orEmpty().map { stream(LIVE, it.id, it.name, it.categoryId, it.added, it.epgChannelId) })

    fun addAllAvailableMovies(list: MutableList<VodStreamsCallback?>, updatedFrom: String) =
        insertAll(STREAMS, list.filterNotNull().map { stream(MOVIE, it.streamId, it.name, it.categoryId, it.added) })

    fun addAllAvailableMoviesOneStreamAPI(list: ArrayList<VodStreamsCallbackOneStream.Content>?) =
        insertAll(STREAMS, list.orEmpty().map { stream(MOVIE, it.id, it.name, it.categoryId, it.added) })

    /**
     * Series rows store seriesId in the stream_id column.
     */
    fun addAllSeriesStreams(list: ArrayList<GetSeriesStreamCallback?>, updatedFrom: String) =
        insertAll(STREAMS, list.filterNotNull().map { stream(SERIES, it.seriesId, it.name, it.categoryId, it.added) })

    fun addAllSeriesStreamsOneStreamAPI(list: ArrayList<GetSeriesStreamCallbackOneStream.Content>?) =
        insertAll(STREAMS, list.orEmpty().map { stream(SERIES, it.id, it.name, it.categoryId, it.added) })

    /**
     * Counts only the current user and login type; it is 0 when that type was never added.
     */
    fun getStreamsCount(streamType: String) =
        count(STREAMS, "user_id = ? AND login_type = ? AND stream_type = ?", userID, loginType, streamType)

    // Live streams of a category, or all of them when categoryID is null, in the order stored.
    fun getLiveStreams(categoryID: String?): ArrayList<LiveStreamsCallback> = query(
        "SELECT stream_id, name, category_id, added, epg_channel_id FROM $STREAMS WHERE user_id = ? AND login_type = ?" +
            " AND stream_type = ?" + (if (categoryID != null) " AND category_id = ?" else "") + " ORDER BY rowid",
        *listOfNotNull<Any>(userID, loginType, LIVE, categoryID).toTypedArray()
    ) { LiveStreamsCallback(it.getString(0), it.getString(1), it.getString(2), it.getString(3), it.getString(4)) }

    // Newest first by the added time (seconds).
    private fun <T> lastAdded(type: String, userID: Int, map: (Cursor) -> T) = query(
        "SELECT stream_id, name, category_id, added FROM $STREAMS WHERE user_id = ? AND login_type = ? AND stream_type = ?" +
            " ORDER BY CAST(added AS INTEGER) DESC",
        userID, loginType, type, map = map
    )

    /**
     * lastAdded sorts by CAST(added AS INTEGER), so "1000" comes before "999", where text order
     * would put "999" first. Non-numeric added text casts to 0, and NULL sorts last. The userID
     * argument chooses the user, while login_type still comes from the preferences.
     */
    fun getLastAddedMovies(calledFrom: String, userID: Int) =
        lastAdded(MOVIE, userID) { VodStreamsCallback(it.getString(0), it.getString(1), it.getString(2), it.getString(3)) }

    fun getLastAddedMoviesOneStreamAPI(calledFrom: String, userID: Int) =
        lastAdded(MOVIE, userID) { VodStreamsCallbackOneStream.Content(it.getString(0), it.getString(1), it.getString(2), it.getString(3)) }

    fun getLastAddedSeries(calledFrom: String, userID: Int) =
        lastAdded(SERIES, userID) { GetSeriesStreamCallback(it.getString(0), it.getString(1), it.getString(2), it.getString(3)) }

    fun getLastAddedSeriesOneStream(calledFrom: String, userID: Int) =
        lastAdded(SERIES, userID) { GetSeriesStreamCallbackOneStream.Content(it.getString(0), it.getString(1), it.getString(2), it.getString(3)) }

    /**
     * Unlike the category methods, these pass shouldClearAllData through, so true empties the type
     * for all users.
     */
    fun makeEmptyLiveStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyType(STREAMS, LIVE, userID, currentUserLoginType, shouldClearAllData)

    fun makeEmptyVODStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyType(STREAMS, MOVIE, userID, currentUserLoginType, shouldClearAllData)

    fun makeEmptySeriesStreams(userID: Int, currentUserLoginType: String, updatedFrom: String, shouldClearAllData: Boolean) =
        emptyType(STREAMS, SERIES, userID, currentUserLoginType, shouldClearAllData)

    // EPG

    // Programmes of a channel that overlap the time from..to, earliest first.
    fun getEPGProgrammes(channelID: String?, from: Long, to: Long): ArrayList<EPGProgrammeModel> = query(
        "SELECT title, start, stop FROM $EPG WHERE user_id = ? AND login_type = ? AND channel_id = ? AND start < ? AND stop > ?" +
            " ORDER BY start",
        userID, loginType, channelID, to, from
    ) { EPGProgrammeModel(it.getString(0), it.getLong(1), it.getLong(2)) }

    /**
     * Removes only the EPG rows of the given login type; the same user's rows under other login
     * types stay.
     */
    fun makeEmptyEPGWithUserID(userID: Int, currentUserLoginType: String) =
        deleteForUser(EPG, userID, currentUserLoginType)

    /**
     * Writes one row for the current user and login type, storing source_type and is_default as
     * given.
     */
    fun addEPGSource(playlistName: String?, epgSourceTypePanel: String, source_url: String, defaultSource: String) =
        insertAll(EPG_SOURCES, listOf(row("name" to playlistName, "source_type" to epgSourceTypePanel, "url" to source_url, "is_default" to defaultSource)))

    // URL of the user's EPG source of the panel type, null when there is none.
    fun getPanelEPGSource(userID: Int): String? = query(
        "SELECT url FROM $EPG_SOURCES WHERE user_id = ? AND source_type = ? ORDER BY rowid",
        userID, AppConst.EPG_SOURCE_TYPE_PANEL
    ) { it.getString(0) }.firstOrNull()

    fun deleteAllEPGSources(userID: Int, currentUserLoginType: String) =
        deleteForUser(EPG_SOURCES, userID, currentUserLoginType)

    // Import status; type names the login type the list is stored under.

    fun importDataStatusArrayList(list: ArrayList<ImportStatusModel?>, type: String) =
        insertAll(IMPORT_STATUS, list.filterNotNull().map { row("login_type" to type, "type" to it.type, "status" to it.status) })

    /**
     * Counts under type as the login_type, the column importDataStatusArrayList stored it in, not
     * under the current login type.
     */
    fun getImportTableCount(type: String) = count(IMPORT_STATUS, "user_id = ? AND login_type = ?", userID, type)

    /**
     * Matches the current user and login type and changes only existing rows. If no row for that
     * type exists, it returns 0 and inserts nothing, so the status list has to be stored first
     * under the current login type.
     */
    fun updateImportStatus(type: String, status: String) = writableDatabase.update(
        IMPORT_STATUS, ContentValues().apply { put("status", status) },
        "user_id = ? AND login_type = ? AND type = ?", arrayOf(userID.toString(), loginType, type)
    )

    fun deleteImportStatusForUser(userID: Int, currentUserLoginType: String) =
        deleteForUser(IMPORT_STATUS, userID, currentUserLoginType)

    // Sorting

    fun addSortingCategories(list: ArrayList<SortingModelClass?>) =
        insertAll(SORTING, list.filterNotNull().map { row("category_id" to it.categoryID, "stream_type" to it.streamType) })

    /**
     * Counts the current user's sorting rows of every stream type.
     */
    fun sortingTableCount() = count(SORTING, "user_id = ? AND login_type = ?", userID, loginType)

    // categoryIDs is a comma-separated list of the ids to delete.
    fun deleteUnavailableCategoriesFromSortingTable(categoryIDs: String): Int {
        // For example, "3, 5" splits and trims to 3 and 5, which gives category_id IN (?, ?) with
        // both bound after the user and login type. An empty string still yields one placeholder,
        // bound to empty text.
        val ids = categoryIDs.split(",").map { it.trim() }
        return delete(
            SORTING, "user_id = ? AND login_type = ? AND category_id IN (${ids.joinToString { "?" }})",
            userID, loginType, *ids.toTypedArray()
        )
    }

    /**
     * true removes the sorting rows of every user; false with the default filter matches only rows
     * whose stream_type is empty text.
     */
    fun makeEmptySortingTable(shouldClearFullTable: Boolean, streamTypeFilter: String = "") =
        if (shouldClearFullTable) {
            delete(SORTING, null)
        } else {
            delete(SORTING, "user_id = ? AND login_type = ? AND stream_type = ?", userID, loginType, streamTypeFilter)
        }

    // Recently opened movie and series info, kept apart for the username/password and OneStream APIs

    private fun recentInfo(model: RecentMoviesInfoModel, userID: Int, apiType: String) = insertAll(
        RECENT_INFO,
        listOf(row("user_id" to userID, "login_type" to apiType, "stream_id" to model.streamId, "name" to model.name, "stream_type" to model.streamType))
    )

    /**
     * Takes the user id from the argument rather than the preferences and fixes login_type to
     * TYPE_API; since both are in the row, insertAll keeps them.
     */
    fun addToRecentMoviesSeriesInfoTable(model: RecentMoviesInfoModel, updatedFrom: String, userID: Int) =
        recentInfo(model, userID, AppConst.TYPE_API)

    /**
     * Uses the current user id and stores login_type TYPE_ONE_STREAM.
     */
    fun addToRecentMoviesSeriesInfoTableOneStream(model: RecentMoviesInfoModel) =
        recentInfo(model, userID, AppConst.TYPE_ONE_STREAM)

    /**
     * Has no where clause, so every user's recent info goes.
     */
    fun clearRecentMoviesInfoTable(updatedFrom: String) = delete(RECENT_INFO, null)

    /**
     * Removes only the TYPE_API rows; the same user's TYPE_ONE_STREAM rows stay.
     */
    fun deleteFromRecentMoviesSeriesInfoTable(userID: Int) = deleteForUser(RECENT_INFO, userID, AppConst.TYPE_API)

    fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID: Int) =
        deleteForUser(RECENT_INFO, userID, AppConst.TYPE_ONE_STREAM)

    /**
     * Matches only user_id and stream type, so the current user's live rows go under every login
     * type.
     */
    fun deleteALLLiveRecentlyWatched() = delete(RECENT_WATCHED, "user_id = ? AND stream_type = ?", userID, LIVE)

    fun deleteALLRecentwatchMoviesSeries() =
        delete(RECENT_WATCHED, "user_id = ? AND stream_type IN (?, ?)", userID, MOVIE, SERIES)

    // Users

    fun getAllUsers(): ArrayList<MultiUserDBModel> =
        query("SELECT id, username, password, server_url FROM $USERS ORDER BY id") {
            // users rows carry no login type and are listed for every caller, in id order.
            MultiUserDBModel(it.getInt(0), it.getString(1), it.getString(2), it.getString(3))
        }

    fun checkUserExists(userID: Int) = count(USERS, "id = ?", userID) > 0

    // Id of the saved user with the same username, password and server URL; -1 when none.
    fun getLoggedInUserAutoID(user: MultiUserDBModel?): Int {
        // A null user gives -1. Otherwise the result is the id of the first row matching all three
        // fields, or -1 when none does.
        if (user == null) return -1
        return query(
            "SELECT id FROM $USERS WHERE username = ? AND password = ? AND server_url = ?",
            user.username, user.password, user.serverUrl
        ) { it.getInt(0) }.firstOrNull() ?: -1
    }

    /**
     * Removes only the users row; the content rows stay until deleteDataForUser runs for the same
     * id.
     */
    fun deleteUserAPI(userID: Int) = delete(USERS, "id = ?", userID)

    /**
     * Deletes from every table in USER_TABLES under every login type, one statement per table
     * outside any transaction.
     */
    fun deleteDataForUser(userID: Int) {
        for (table in USER_TABLES.keys) delete(table, "user_id = ?", userID)
    }

    /**
     * Removes only the password rows of the given login type.
     */
    fun deletePasswordDataForUser(userID: Int, currentUserLoginType: String) =
        deleteForUser(PARENTAL_PASSWORD, userID, currentUserLoginType)

    /**
     * Removes the skip-status rows of every login type for that user.
     */
    fun deleteFromParentalPasswordSkipStatus(userID: Int) = delete(PARENTAL_SKIP_STATUS, "user_id = ?", userID)
}
