/*
 * Runs the launcher screen. A splash layout is swapped for the main menu after 2.5 seconds, and
 * the menu's buttons open a store link or the incoming call screen. A native ad fills the ad slot
 * and loads again ten seconds after each load. An interstitial ad is loaded and shown meanwhile.
 * The flags onPause, adClosedOnPause and forceShow are shared between the lifecycle methods and
 * the ad callbacks. They show an interstitial once on the first load if the screen is in front,
 * and on each later resume except the one caused by closing an ad.
 */
package com.prisaza.fakecalls

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup

import com.ss.berris.impl.Methods
import com.ss.common.ads.AbsAdsAgent
import com.ss.common.ads.AbsInterstitialAd

import intellije.com.news.ads.ie.IEAdsAgent
import intellije.com.news.ads.ie.IEInterstitialAdsAgent

class MainActivity : BaseActivity() {

    /**
     * Holds the most recently loaded interstitial; it is null until a load succeeds, so early
     * resumes show nothing.
     */
    private var interstitialAd: AbsInterstitialAd? = null
    private var isAdResponded = false
    private var onPause = false
    private var adClosedOnPause = false
    /**
     * Lets only the first successful load show its ad at once; later loaded ads wait for a resume.
     */
    private var forceShow = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViews()
        loadNativeAd()
        loadInterstitialAd()
    }

    private fun showInterstitialAd() {
        interstitialAd?.show(object : AbsInterstitialAd.AbsInterstitialEventListener {
            override fun onInterstitialAdShow(interstitialAd: AbsInterstitialAd) {
                // Each shown ad starts loading the next one, so another is ready for a later
                // onResume.
                loadInterstitialAd()
            }

            override fun onInterstitialAdClicked(interstitialAd: AbsInterstitialAd) {}

            override fun onInterstitialAdClosed() {
                // Closing the ad resumes this activity, and that resume shows no other ad.
                adClosedOnPause = onPause
            }
        })
    }

    override fun onResume() {
        super.onResume()
        onPause = false
        if (!adClosedOnPause) showInterstitialAd()
        // This is cleared after each check, so only the single resume right after an ad closes is
        // skipped.
        adClosedOnPause = false
    }

    override fun onPause() {
        super.onPause()
        onPause = true
    }

    private fun startUrl(url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun setViews() {
        setContentView(R.layout.activity_splash)
        Handler().postDelayed({
            setContentView(R.layout.activity_main)

            findViewById<View>(R.id.btn_more).setOnClickListener { startUrl("https://play.google.com/store/apps/dev?id=DEVELOPER_ID") }
            findViewById<View>(R.id.btn_start).setOnClickListener {
                startActivity(Intent(this, IncomingCallActivity::class.java))
            }

        }, 2500)
    }

    private fun loadInterstitialAd() {
        if (!Methods.isAdsEnabled()) {
            isAdResponded = true
            return
        }

        val agent = IEInterstitialAdsAgent()
        agent.init(this, getString(R.string.ad_id_go))
        agent.loadAd(object : AbsInterstitialAd.AbsInterstitialAdListener {
            override fun onInterstitialAdError(error: String) {
                isAdResponded = true
            }

            override fun onInterstitialAdLoaded(interstitialAd: AbsInterstitialAd) {
                isAdResponded = true
                this@MainActivity.interstitialAd = interstitialAd
                // The ad shows at once only on the first load and only while the activity is in
                // front; a paused screen gets it on the next resume instead.
                if(forceShow && !onPause) {
                    forceShow = false
                    showInterstitialAd()
                }
            }
        })
    }

    private fun reloadAd() {
        Handler().postDelayed({
            loadNativeAd()
        }, 10000)
    }

    private fun loadNativeAd() {
        if (!Methods.isAdsEnabled()) return
        // A delayed reload can fire after the screen has closed; this stops it from loading into a
        // destroyed activity.
        if (isDestroyed) return
        val agent = IEAdsAgent()
        agent.init(this, getString(R.string.ad_id_nb))
        agent.setAdListener(object : AbsAdsAgent.AdListener {

            override fun onAdLoaded(adsAgent: AbsAdsAgent?) {
                val adPlaceholder = findViewById<ViewGroup>(R.id.ad_placement)
                val adView = adsAgent?.display(
                    this@MainActivity,
                    adPlaceholder,
                    0,
                    {}
                )
                // Clearing first keeps a single ad in the slot across the repeated ten-second
                // reloads.
                adPlaceholder.removeAllViews()
                adPlaceholder.addView(adView)
                reloadAd()
            }

            override fun onAdClicked(adsAgent: AbsAdsAgent?) {
            }

            override fun onError(adsAgent: AbsAdsAgent?, error: String?) {
            }
        })
        agent.loadAd()
    }
}
