/*
 * Stores in the caller's holder the series categories fetched with oneStreamToken, replacing any
 * earlier element.
 */
package com.talnelor.splashplayertvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.getSeriesCategoriesOneStreamApiBlock(
    response: Ref.ObjectRef<Any?>,
    oneStreamToken: String
) {
    response.element = authRepo.getSeriesCategoriesOneStreamAPI(oneStreamToken)
}
