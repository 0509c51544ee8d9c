package com.talnelor.splashplayertvboxapp.callback

/**
 * Outcome of an API call: the parsed body, or the HTTP code and/or message of a failure.
 */
sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()
    data class Error(val code: Int?, val message: String?) : APIResult<Nothing>()
}
