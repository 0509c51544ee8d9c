/*
 * Stores in the caller's holder the series streams fetched with the given username and password.
 */
package com.talnelor.splashplayertvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.getSeriesStreamsBlock(
    response: Ref.ObjectRef<Any?>,
    username: String,
    password: String
) {
    response.element = authRepo.getSeriesStreams(username, password)
}
