// Stand-in for the ad service: a native ad, shown as a plain view reading "Ad".
package com.ss.common.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

abstract class AbsAdsAgent {

    interface AdListener {
        fun onAdLoaded(adsAgent: AbsAdsAgent?)
        fun onAdClicked(adsAgent: AbsAdsAgent?)
        fun onError(adsAgent: AbsAdsAgent?, error: String?)
    }

    fun display(activity: Activity, parent: ViewGroup?, layout: Int, callback: () -> Unit): View =
        TextView(activity).apply { text = "Ad" }
}
