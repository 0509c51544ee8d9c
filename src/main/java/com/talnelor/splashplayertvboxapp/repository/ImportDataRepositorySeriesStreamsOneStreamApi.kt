/*
 * Stores in the caller's holder the series streams fetched with oneStreamToken; element is Any?,
 * so callers must cast it.
 */
package com.talnelor.splashplayertvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.getSeriesStreamsOneStreamApiBlock(
    response: Ref.ObjectRef<Any?>,
    oneStreamToken: String
) {
    response.element = authRepo.getSeriesStreamsOneStreamAPI(oneStreamToken)
}
