/*
 * Passes an error message and its tag straight to Android's Log.e.
 */
package com.talnelor.splashplayertvboxapp.utils

import android.util.Log

object SmartersLog {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
