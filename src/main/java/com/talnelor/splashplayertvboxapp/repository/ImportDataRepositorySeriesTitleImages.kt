/*
 * Stores in the caller's holder the series images fetched for tmdbId, using the TMDB key and
 * language "en".
 */
package com.talnelor.splashplayertvboxapp.repository

import com.talnelor.splashplayertvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.requestSeriesTitleImagesBlock(
    response: Ref.ObjectRef<Any?>,
    tmdbId: String
) {
    response.element = authRepo.getSeriesImages(tmdbId, AppConst.TMDB_API_KEY, "en")
}
