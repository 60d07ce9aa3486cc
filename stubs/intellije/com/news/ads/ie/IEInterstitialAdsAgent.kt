// Stand-in for the ad service: every interstitial loads, as a plain dialog that show() puts up.
package intellije.com.news.ads.ie

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import com.ss.common.ads.AbsInterstitialAd

class IEInterstitialAdsAgent : AbsInterstitialAd() {

    private lateinit var context: Context
    private lateinit var dialog: AlertDialog

    fun init(context: Context, adId: String) {
        this.context = context
    }

    fun loadAd(listener: AbsInterstitialAdListener) {
        Handler(context.mainLooper).post {
            dialog = AlertDialog.Builder(context).setMessage("Ad").create()
            listener.onInterstitialAdLoaded(this)
        }
    }

    override fun show(listener: AbsInterstitialEventListener) {
        dialog.setOnDismissListener { listener.onInterstitialAdClosed() }
        dialog.show()
        listener.onInterstitialAdShow(this)
    }
}
