// Stand-in for the ad service: an interstitial ad.
package com.ss.common.ads

abstract class AbsInterstitialAd {

    interface AbsInterstitialAdListener {
        fun onInterstitialAdError(error: String)
        fun onInterstitialAdLoaded(interstitialAd: AbsInterstitialAd)
    }

    interface AbsInterstitialEventListener {
        fun onInterstitialAdShow(interstitialAd: AbsInterstitialAd)
        fun onInterstitialAdClicked(interstitialAd: AbsInterstitialAd)
        fun onInterstitialAdClosed()
    }

    abstract fun show(listener: AbsInterstitialEventListener)
}
