/*
 * Stores in the caller's holder the VOD streams fetched with oneStreamToken, overwriting any
 * earlier element.
 */
package com.talnelor.splashplayertvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.getVodStreamsOneStreamApiBlock(
    response: Ref.ObjectRef<Any?>,
    oneStreamToken: String
) {
    response.element = authRepo.getVodStreamsOneStreamAPI(oneStreamToken)
}
