/*
 * Sets up the application at startup: it starts ad settings, then derives the debug and logging
 * flags from the app's version.
 */
package com.prisaza.fakecalls

import com.ss.berris.impl.Methods
import com.ss.common.DefaultApplication
import com.ss.common.Logger

import intellije.com.news.ads.AdSettings

class App : DefaultApplication() {

    override fun onCreate() {
        super.onCreate()
        AdSettings.init(this) {
            initiated = true
        }
        // An odd version code, such as 7, turns DEBUG on.
        Methods.DEBUG = Methods.getVersionCode() % 2 == 1
        Logger.shouldLog = Methods.isTestVersion()
    }
}
