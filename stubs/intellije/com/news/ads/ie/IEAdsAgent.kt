// Stand-in for the ad service: every native ad loads.
package intellije.com.news.ads.ie

import android.content.Context
import android.os.Handler
import com.ss.common.ads.AbsAdsAgent

class IEAdsAgent : AbsAdsAgent() {

    private lateinit var context: Context
    private var listener: AdListener? = null

    fun init(context: Context, adId: String) {
        this.context = context
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(context.mainLooper).post { listener?.onAdLoaded(this) }
    }
}
