/*
 * Plays a bundled video full screen as the other side of a call, while the base class shows the
 * front camera, and closes when hang-up is tapped.
 */
package com.prisaza.fakecalls

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView

import com.ss.common.Logger
import com.ss.common.base.AppThemeHelper

class VideoCallActivity : BasePreviewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppThemeHelper.immerse(this)
        setContentView(R.layout.activity_video_call)

        val video = findViewById<VideoView>(R.id.video)
        val uri = Uri.parse("android.resource://${packageName}/${R.raw.video_call}")
        video.setVideoURI(uri)
        video.setOnPreparedListener {
            video.start()
            val width = resources.displayMetrics.widthPixels
            val height = resources.displayMetrics.heightPixels
            // This is the screen aspect divided by the video aspect. For example, a 1080x2160
            // screen and a 720x1280 video give 2.0 / 1.778 ≈ 1.125.
            val times = (height.toFloat() / width) / (it.videoHeight.toFloat() / it.videoWidth)
            Logger.d(
                "VideoView",
                "${it.videoWidth}, ${it.videoHeight}: ${video.width}, ${video.height} -> $times"
            )
            // The axis where the video falls short is stretched, vertically by 1.125 in that
            // example, so the video covers the screen.
            if (times >= 1) {
                video.scaleY = times
            } else {
                video.scaleX = 1 / times
            }

        }

        findViewById<View>(R.id.btn_hangup).setOnClickListener {
            finish()
        }
    }

    override fun getPreviewViewId(): Int {
        return R.id.preview
    }
}
