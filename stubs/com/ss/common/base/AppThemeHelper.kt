// Stand-in for the maker's library: full-screen windows.
package com.ss.common.base

import android.app.Activity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object AppThemeHelper {

    fun immerse(activity: Activity) {
        val window = activity.window
        WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
    }
}
