/*
 * Stores in the caller's holder the movie images fetched for tmdbId, using the TMDB key and
 * language "en".
 */
package com.talnelor.splashplayertvboxapp.repository

import com.talnelor.splashplayertvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.requestTMDBMovieTitleImageBlock(
    response: Ref.ObjectRef<Any?>,
    tmdbId: String
) {
    response.element = authRepo.getMovieImages(tmdbId, AppConst.TMDB_API_KEY, "en")
}
