// Stand-in for the ad service: its start.
package intellije.com.news.ads

import android.content.Context
import android.os.Handler

object AdSettings {

    fun init(context: Context, callback: () -> Unit) {
        Handler(context.mainLooper).post(callback)
    }
}
