// Stand-in for the maker's library: a switchable log.
package com.ss.common

import android.util.Log

object Logger {

    var shouldLog = false

    fun d(tag: String, msg: String) {
        if (shouldLog) Log.d(tag, msg)
    }
}
