// Stand-in for the maker's library: build flags and the installed app's version.
package com.ss.berris.impl

import com.ss.common.DefaultApplication

object Methods {

    var DEBUG = false

    fun getVersionCode() = DefaultApplication.instance.run { packageManager.getPackageInfo(packageName, 0).versionCode }

    fun isTestVersion() = DEBUG

    // This app sells no removal of ads.
    fun isAdsEnabled() = true
}
