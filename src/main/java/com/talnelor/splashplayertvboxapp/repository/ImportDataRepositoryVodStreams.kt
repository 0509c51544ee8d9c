/*
 * Stores in the caller's holder the VOD streams fetched with the given username and password.
 */
package com.talnelor.splashplayertvboxapp.repository

import kotlin.jvm.internal.Ref

suspend fun ImportDataRepository.getVodStreamsBlock(
    response: Ref.ObjectRef<Any?>,
    username: String,
    password: String
) {
    response.element = authRepo.getVodStreams(username, password)
}
