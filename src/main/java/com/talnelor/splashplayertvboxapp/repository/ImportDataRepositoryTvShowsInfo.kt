/*
 * Stores in the caller's holder the TV show info looked up by currentSeriesName with the TMDB key.
 */
package com.talnelor.splashplayertvboxapp.repository

import com.talnelor.splashplayertvboxapp.utils.AppConst
import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.requestTVShowsInfoBlock(
    response: Ref.ObjectRef<Any?>,
    currentSeriesName: String
) {
    // The key is passed before the name here, unlike the image calls, which put the id first.
    response.element = authRepo.getSeriesTVShowsInfo(AppConst.TMDB_API_KEY, currentSeriesName)
}
