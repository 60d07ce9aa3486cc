// Stand-in for the maker's library: the Application base class.
package com.ss.common

import android.app.Application

open class DefaultApplication : Application() {

    var initiated = false

    init {
        instance = this
    }

    companion object {
        lateinit var instance: DefaultApplication
    }
}
