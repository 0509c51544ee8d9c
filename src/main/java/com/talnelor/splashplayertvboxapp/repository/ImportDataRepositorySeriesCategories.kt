/*
 * Stores in the caller's holder the series categories fetched with the given username and
 * password.
 */
package com.talnelor.splashplayertvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.getSeriesCategoriesBlock(
    response: Ref.ObjectRef<Any?>,
    username: String,
    password: String
) {
    response.element = authRepo.getSeriesCategories(username, password)
}
