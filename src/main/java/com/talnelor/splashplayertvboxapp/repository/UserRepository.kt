/*
 * Lets coroutine callers use MyCustomRepositoryClass to add, read and clear users, categories,
 * streams, EPG sources, recent items, import status and sorting rows. Every suspend method moves
 * its repository call onto Dispatchers.IO with withContext and returns whatever that block yields,
 * so a caller on the main thread suspends instead of blocking while the work runs. Several methods
 * swap a null repository result for false, an empty list or zero, so those callers always get a
 * non-null value. The Context is used only for the playlist picture check, which runs on the
 * caller's own thread.
 */
package com.talnelor.splashplayertvboxapp.repository

import android.content.Context

import com.talnelor.splashplayertvboxapp.callback.GetSeriesStreamCallback
import com.talnelor.splashplayertvboxapp.callback.GetSeriesStreamCallbackOneStream
import com.talnelor.splashplayertvboxapp.callback.GetSeriesStreamCategoriesCallback
import com.talnelor.splashplayertvboxapp.callback.LiveStreamCategoriesCallback
import com.talnelor.splashplayertvboxapp.callback.LiveStreamCategoriesCallbackOneStream
import com.talnelor.splashplayertvboxapp.callback.LiveStreamsCallback
import com.talnelor.splashplayertvboxapp.callback.LiveStreamsCallbackOneStreamAPI
import com.talnelor.splashplayertvboxapp.callback.VodCategoriesCallback
import com.talnelor.splashplayertvboxapp.callback.VodStreamsCallback
import com.talnelor.splashplayertvboxapp.callback.VodStreamsCallbackOneStream
import com.talnelor.splashplayertvboxapp.interfaces.AuthRepositoryInterface
import com.talnelor.splashplayertvboxapp.model.ImportStatusModel
import com.talnelor.splashplayertvboxapp.model.MultiUserDBModel
import com.talnelor.splashplayertvboxapp.model.PlaylistPictureFilePathExistsModel
import com.talnelor.splashplayertvboxapp.model.RecentMoviesInfoModel
import com.talnelor.splashplayertvboxapp.model.SortingModelClass
import com.talnelor.splashplayertvboxapp.utils.Common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.util.ArrayList

/**
 * Holds the repository it delegates to and a Context for the picture file check; it keeps no
 * mutable state of its own, so calls do not depend on one another's order.
 */
class UserRepository(
    private val repo: MyCustomRepositoryClass,
    private val authRepo: AuthRepositoryInterface,
    private val context: Context
) {

    /**
     * Passes the stream list and source tag straight to the repository; if the repository returns
     * null, the elvis turns it into false, so the caller always gets a plain success flag.
     */
    suspend fun addAllAvailableChannel(
        liveStreamsCallbacks: MutableList<LiveStreamsCallback?>, updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addAllAvailableChannel(liveStreamsCallbacks, updatedFrom) ?: false
    }

    /**
     * Takes the Content list of the OneStream response form; a null list is handed to the
     * repository as it is, and a null result again becomes false.
     */
    suspend fun addAllAvailableChannelOneStreamAPI(
        liveStreamsList: ArrayList<LiveStreamsCallbackOneStreamAPI.Content>?,
        updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addAllAvailableChannelOneStreamAPI(liveStreamsList) ?: false
    }

    /**
     * Same pattern as the live channel insert: one repository call on the IO dispatcher, with a
     * null result reported as false.
     */
    suspend fun addAllAvailableMovies(
        vodStreamsCallbacks: MutableList<VodStreamsCallback?>, updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addAllAvailableMovies(vodStreamsCallbacks, updatedFrom) ?: false
    }

    suspend fun addAllAvailableMoviesOneStreamAPI(
        vodStreamsList: ArrayList<VodStreamsCallbackOneStream.Content>?,
        updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addAllAvailableMoviesOneStreamAPI(vodStreamsList) ?: false
    }


    /**
     * The cast requires the argument to be an ArrayList at runtime; any other MutableList
     * implementation makes it throw ClassCastException before the repository is called.
     */
    suspend fun addAllSeriesStreams(
        seriesStreamsCallbacks: MutableList<GetSeriesStreamCallback?>, updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addAllSeriesStreams(seriesStreamsCallbacks as ArrayList<GetSeriesStreamCallback?>, updatedFrom) ?: false
    }

    suspend fun addAllSeriesStreamsOneStreamAPI(
        seriesStreamsList: ArrayList<GetSeriesStreamCallbackOneStream.Content>?,
        updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addAllSeriesStreamsOneStreamAPI(seriesStreamsList) ?: false
    }

    /**
     * No default is substituted here, unlike the add-all methods, so the caller receives the
     * repository's result exactly as it comes back.
     */
    suspend fun addEPGSource(
        playlistName: String?, epgSourceTypePanel: String, source_url: String, defaultSource: String
    ) = withContext(Dispatchers.IO) {
        repo.addEPGSource(playlistName, epgSourceTypePanel, source_url, defaultSource)
    }

    /**
     * Hands the whole status list and its type to importDataStatusArrayList in one call on the IO
     * dispatcher.
     */
    suspend fun addImportDataStatusList(
        importStatusList: ArrayList<ImportStatusModel?>, type: String
    ) = withContext(Dispatchers.IO) {
        repo.importDataStatusArrayList(importStatusList, type)
    }

    /**
     * Unlike the series and OneStream category inserts, this result is returned without a false
     * default.
     */
    suspend fun addLiveCategories(
        liveStreamCategoriesCallback: MutableList<LiveStreamCategoriesCallback?>,
        updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addLiveCategories(liveStreamCategoriesCallback, updatedFrom)
    }

    suspend fun addLiveCategoriesOneStream(
        categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?,
        updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addLiveCategoriesOneStream(categoryList)
    }

    suspend fun addMovieCategories(
        vodCategoriesCallback: MutableList<VodCategoriesCallback?>, updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addMovieCategories(vodCategoriesCallback, updatedFrom)
    }

    suspend fun addMovieCategoriesOneStream(
        categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?
    ) = withContext(Dispatchers.IO) {
        repo.addMovieCategoriesOneStream(categoryList) ?: false
    }

    /**
     * The parameter is declared nullable, but the !! makes a null list throw NullPointerException
     * inside the IO block, so callers must pass a non-null list.
     */
    suspend fun addSeriesCategories(
        seriesStreamCategoriesCallback: ArrayList<GetSeriesStreamCategoriesCallback?>?,
        updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.addSeriesCategories(seriesStreamCategoriesCallback!!, updatedFrom) ?: false
    }

    suspend fun addSeriesCategoriesOneStream(
        categoryList: ArrayList<LiveStreamCategoriesCallbackOneStream.Content>?
    ) = withContext(Dispatchers.IO) {
        repo.addSeriesCategoriesOneStream(categoryList) ?: false
    }

    suspend fun addSortingCategories(sortingModelArray: ArrayList<SortingModelClass?>) =
        withContext(Dispatchers.IO) {
            repo.addSortingCategories(sortingModelArray)
        }

    /**
     * The userID is passed through so that the recent entry is tied to that user; the OneStream
     * variant below passes only the model.
     */
    suspend fun addToRecentMoviesSeriesInfoTable(
        recentMoviesInfoModel: RecentMoviesInfoModel, updatedFrom: String, userID: Int
    ) = withContext(Dispatchers.IO) {
        repo.addToRecentMoviesSeriesInfoTable(recentMoviesInfoModel, updatedFrom, userID)
    }

    suspend fun addToRecentMoviesSeriesInfoTableOneStream(
        recentMoviesInfoModel: RecentMoviesInfoModel
    ) = withContext(Dispatchers.IO) {
        repo.addToRecentMoviesSeriesInfoTableOneStream(recentMoviesInfoModel)
    }


    /**
     * This is not a suspend function and does not switch dispatchers, so the file check runs on
     * whichever thread calls it.
     */
    fun checkPlaylistPictureExists(
        username: String, userID: Int
    ): PlaylistPictureFilePathExistsModel {
        return Common.checkPlaylistPictureFileExists(
            context, username, userID
        )
    }

    /**
     * Whatever the repository returns for this user ID is returned unchanged; no default is
     * applied.
     */
    suspend fun checkUserExists(userID: Int) = withContext(Dispatchers.IO) {
        repo.checkUserExists(userID)
    }

    suspend fun clearRecentMoviesInfoTable(updatedFrom: String) =
        withContext(Dispatchers.IO) {
            repo.clearRecentMoviesInfoTable(updatedFrom)
        }

    /**
     * Takes no user ID, so what it removes is decided entirely by the repository method it calls.
     */
    suspend fun deleteALLLiveRecentlyWatched() = withContext(Dispatchers.IO) {
        repo.deleteALLLiveRecentlyWatched()
    }

    suspend fun deleteALLRecentwatchMoviesSeries() = withContext(Dispatchers.IO) {
        repo.deleteALLRecentwatchMoviesSeries()
    }

    suspend fun deleteAllEPGSources(
        userID: Int, currentUserLoginType: String
    ) = withContext(Dispatchers.IO) {
        repo.deleteAllEPGSources(userID, currentUserLoginType)
    }

    /**
     * Only the user ID is passed, while the import status and password deletes also take the login
     * type to narrow what they remove.
     */
    suspend fun deleteDataForUser(userID: Int) = withContext(Dispatchers.IO) {
        repo.deleteDataForUser(userID)
    }

    suspend fun deleteFromParentalPasswordSkipStatus(userID: Int) =
        withContext(Dispatchers.IO) {
            repo.deleteFromParentalPasswordSkipStatus(userID)
        }

    suspend fun deleteFromRecentMoviesSeriesInfoTable(userID: Int) =
        withContext(Dispatchers.IO) {
            repo.deleteFromRecentMoviesSeriesInfoTable(userID)
        }

    suspend fun deleteFromRecentMoviesSeriesInfoTableOneStream(userID: Int) =
        withContext(Dispatchers.IO) {
            repo.deleteFromRecentMoviesSeriesInfoTableOneStream(userID)
        }

    suspend fun deleteImportStatusForUser(
        userID: Int,
        currentUserLoginType: String
    ) = withContext(Dispatchers.IO) {
        repo.deleteImportStatusForUser(userID, currentUserLoginType)
    }

    suspend fun deletePasswordDataForUser(userID: Int, currentUserLoginType: String) =
        withContext(Dispatchers.IO) {
            repo.deletePasswordDataForUser(userID, currentUserLoginType)
        }

    /**
     * The file deletion runs on the IO dispatcher, and its Boolean result comes back as this
     * method's return value.
     */
    suspend fun deletePlaylistPicturePath(
        filePath: File
    ): Boolean {
        return withContext(Dispatchers.IO) {
            deletePlaylistPictureFile(
                filePath
            )
        }
    }

    /**
     * All category IDs arrive in one String and are passed on whole; this method does not split or
     * check them.
     */
    suspend fun deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB: String) =
        withContext(
            Dispatchers.IO
        ) {
            repo.deleteUnavailableCategoriesFromSortingTable(categoryIDsToDeleteFromDB)
        }

    suspend fun deleteUserAPI(userID: Int) = withContext(Dispatchers.IO) {
        repo.deleteUserAPI(userID)
    }

    suspend fun getAllLiveCategoriesFromMainTable() =
        withContext(Dispatchers.IO) {
            repo.getAllLiveCategoriesFromMainTable()
        }

    suspend fun getAllMovieCategoriesFromMainTable() =
        withContext(Dispatchers.IO) {
            repo.getAllMovieCategoriesFromMainTable()
        }

    suspend fun getAllMovieCategoriesHavingParentIdZeroForParental() =
        withContext(Dispatchers.IO) {
            repo.getAllMovieCategoriesHavingParentIdZeroForParental()
        }

    suspend fun getAllSeriesCategoriesForParental() =
        withContext(Dispatchers.IO) {
            repo.getAllSeriesCategoriesForParental()
        }

    suspend fun getAllSeriesCategoriesFromMainTable() =
        withContext(Dispatchers.IO) {
            repo.getAllSeriesCategoriesFromMainTable()
        }

    /**
     * A null from the repository becomes an empty list, so a caller can loop over the result at
     * once; with no users it simply sees size 0.
     */
    suspend fun getAllUsers() =
        withContext(Dispatchers.IO) {
            repo.getAllUsers() ?: arrayListOf()
        }


    suspend fun getAllliveCategoriesForParental() =
        withContext(Dispatchers.IO) {
            repo.getAllliveCategoriesForParental() ?: arrayListOf()
        }

    /**
     * A null count becomes 0, so if the repository returns null for a type, a caller testing count
     * > 0 treats that type as having no rows.
     */
    suspend fun getImportTableCount(type: String) = withContext(Dispatchers.IO) {
        repo.getImportTableCount(type) ?: 0
    }

    /**
     * calledFrom and userID are both forwarded, and a null result becomes an empty list, as in the
     * three methods below.
     */
    suspend fun getLastAddedMovies(
        calledFrom: String,
        userID: Int
    ) = withContext(Dispatchers.IO) {
        repo.getLastAddedMovies(calledFrom, userID) ?: arrayListOf()
    }

    suspend fun getLastAddedMoviesOneStreamAPI(
        calledFrom: String,
        userID: Int
    ) = withContext(Dispatchers.IO) {
        repo.getLastAddedMoviesOneStreamAPI(calledFrom, userID) ?: arrayListOf()
    }

    suspend fun getLastAddedSeries(calledFrom: String, userID: Int) =
        withContext(
            Dispatchers.IO
        ) {
            repo.getLastAddedSeries(calledFrom, userID) ?: arrayListOf()
        }

    /**
     * This wrapper's name ends in OneStreamAPI, but it calls getLastAddedSeriesOneStream on the
     * repository.
     */
    suspend fun getLastAddedSeriesOneStreamAPI(calledFrom: String, userID: Int) =
        withContext(Dispatchers.IO) {
            repo.getLastAddedSeriesOneStream(calledFrom, userID) ?: arrayListOf()
        }

    /**
     * The possibly null user model is passed through as it is, and any null handling is left to
     * the repository.
     */
    suspend fun getLoggedInUserAutoID(lastLoggedInUser: MultiUserDBModel?) =
        withContext(Dispatchers.IO) {
            repo.getLoggedInUserAutoID(lastLoggedInUser)
        }

    suspend fun getPanelEPGSource(userID: Int) = withContext(Dispatchers.IO) {
        repo.getPanelEPGSource(userID)
    }

    /**
     * The EPG clear is limited by both user ID and login type, the same pair used by the import
     * status and password deletes.
     */
    suspend fun makeEmptyEPGWithUserID(
        userID: Int, currentUserLoginType: String
    ) =
        withContext(Dispatchers.IO) {
            repo.makeEmptyEPGWithUserID(
                userID,
                currentUserLoginType
            )
        }

    suspend fun makeEmptyLiveCategory(
        userID: Int, currentUserLoginType: String, updatedFrom: String
    ) = withContext(Dispatchers.IO) {
        repo.makeEmptyLiveCategory(
            userID,
            currentUserLoginType,
            updatedFrom
        )
    }

    /**
     * shouldClearAllData is forwarded as given, so the caller decides whether the repository
     * clears everything or only the rows for this user and source.
     */
    suspend fun makeEmptyLiveStreams(
        userID: Int,
        currentUserLoginType: String,
        updatedFrom: String,
        shouldClearAllData: Boolean
    ) = withContext(Dispatchers.IO) {
        repo.makeEmptyLiveStreams(
            userID,
            currentUserLoginType,
            updatedFrom,
            shouldClearAllData
        )
    }

    /**
     * Category clears take no shouldClearAllData flag, only the user, login type and source tag.
     */
    suspend fun makeEmptyMovieCategory(
        userID: Int, currentUserLoginType: String, updatedFrom: String
    ) =
        withContext(Dispatchers.IO) {
            repo.makeEmptyMovieCategory(userID, currentUserLoginType, updatedFrom)
        }

    suspend fun makeEmptySeriesCategories(
        userID: Int, currentUserLoginType: String, updatedFrom: String
    ) =
        withContext(Dispatchers.IO) {
            repo.makeEmptySeriesCategories(userID, currentUserLoginType, updatedFrom)
        }

    suspend fun makeEmptySeriesStreams(
        userID: Int,
        currentUserLoginType: String,
        updatedFrom: String,
        shouldClearAllData: Boolean
    ) = withContext(Dispatchers.IO) {
        repo.makeEmptySeriesStreams(
            userID,
            currentUserLoginType,
            updatedFrom,
            shouldClearAllData
        )
    }

    // The flag is not forwarded; the sorting table is always cleared in full.
    suspend fun makeEmptySortingTable(shouldClearFullTable: Boolean) =
        withContext(Dispatchers.IO) {
            repo.makeEmptySortingTable(true)
        }

    suspend fun makeEmptyVODStreams(
        userID: Int,
        currentUserLoginType: String,
        updatedFrom: String,
        shouldClearAllData: Boolean
    ) = withContext(Dispatchers.IO) {
        repo.makeEmptyVODStreams(
            userID,
            currentUserLoginType,
            updatedFrom,
            shouldClearAllData
        )
    }

    /**
     * A null count becomes 0, so an empty or missing sorting table reads as zero rows.
     */
    suspend fun sortingTableCount() =
        withContext(Dispatchers.IO) {
            repo.sortingTableCount() ?: 0
        }

    /**
     * The type and status strings are passed as given; this method does not check them.
     */
    suspend fun updateImportStatus(type: String, status: String) =
        withContext(Dispatchers.IO) {
            repo.updateImportStatus(type, status)
        }

    /**
     * This overload forwards both the full-clear flag and the stream type filter, so callers that
     * need a partial, filtered clear must use this form.
     */
    suspend fun makeEmptySortingTable(
        shouldClearFullTable: Boolean, streamTypeFilter: String
    ) =
        withContext(Dispatchers.IO) {
            repo.makeEmptySortingTable(shouldClearFullTable, streamTypeFilter)
        }
}
