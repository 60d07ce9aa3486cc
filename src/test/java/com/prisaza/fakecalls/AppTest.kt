/*
 * Drives the app under Robolectric from its launcher entry. Each test gets a fresh, resumed
 * MainActivity from the field initializers and moves the paused main looper's clock by hand, so
 * splash delays and ad timers run on demand. The helpers click a view, pop the Intent it started,
 * check that the Intent names the expected activity and then build that activity.
 */
package com.prisaza.fakecalls

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.*
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics.*
import android.hardware.camera2.CameraManager
import android.media.MediaPlayer
import android.os.Looper.getMainLooper
import android.util.Size
import android.view.*
import android.widget.VideoView
import androidx.camera.core.CameraSelector.DEFAULT_FRONT_CAMERA
import androidx.camera.core.CameraState.Type.*
import androidx.camera.lifecycle.ProcessCameraProvider
import com.ss.berris.impl.Methods
import com.ss.common.Logger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    /**
     * setup() takes the activity through create, start and resume, so posted delays count from
     * here.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    private val activity = controller.get()

    /**
     * Runs only the main-looper tasks that fall due within the next millis of virtual time.
     */
    private fun idleFor(millis: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun click(activity: Activity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        // Pops the oldest Intent the activity started, or gives null when the click started none.
        return shadowOf(activity).nextStartedActivity
    }

    private fun <T : Activity> open(intent: Intent?, type: Class<T>): T {
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun start() {
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertTrue(app.initiated)
        // An odd versionCode must mean debug: 7 gives DEBUG true, 8 gives false.
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionCode % 2 == 1, Methods.DEBUG)
        assertEquals(Methods.isTestVersion(), Logger.shouldLog)
    }

    @Test
    fun showsSplashThenMainScreenWhoseButtonsWork() {
        // The start button is still absent at 2400 ms and clickable at 2500 ms, so the main screen
        // appears between the two.
        idleFor(2400)
        assertNull(activity.findViewById(R.id.btn_start))
        idleFor(100)
        val store = click(activity, R.id.btn_more)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", store.dataString)
        // From here startActivity throws ActivityNotFoundException when nothing resolves the
        // Intent, and the store button must then start nothing without crashing.
        shadowOf(app).checkActivities(true)
        assertNull(click(activity, R.id.btn_more))

        val declined = open(click(activity, R.id.btn_start), IncomingCallActivity::class.java)
        assertNull(click(declined, R.id.btn_decline))
        assertTrue(declined.isFinishing)
    }

    /**
     * Reports a chosen video size so onPrepared can run without a real file.
     */
    private class Clip(val width: Int, val height: Int) : MediaPlayer() {
        override fun getVideoWidth() = width
        override fun getVideoHeight() = height
    }

    @Test
    fun answeredCallPlaysClipScaledToFillUntilHangUp() {
        idleFor(2500)
        val incoming = open(click(activity, R.id.btn_start), IncomingCallActivity::class.java)
        val call = open(click(incoming, R.id.btn_answer), VideoCallActivity::class.java)
        assertTrue(incoming.isFinishing)
        val view = call.findViewById<VideoView>(R.id.video)
        val video = shadowOf(view)
        // Height over width, e.g. 1920 / 1080 ≈ 1.78 on a portrait 1080×1920 screen.
        val screenAspect = call.resources.displayMetrics.run { heightPixels.toFloat() / widthPixels }
        assertEquals("android.resource://com.prisaza.fakecalls/${R.raw.video_call}", video.videoURIString)
        // A clip wider than the screen stretches upwards, one taller than it stretches sideways.
        video.onPreparedListener.onPrepared(Clip(1000, 1000))
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // A square clip is wider than a 1.78 screen, so its height stretches by 1.78.
        assertEquals(screenAspect, view.scaleY, 0.001f)
        video.onPreparedListener.onPrepared(Clip(1000, 4000))
        // A 1:4 clip is taller than that screen, so its width stretches by 4 / 1.78 ≈ 2.25.
        assertEquals(4 / screenAspect, view.scaleX, 0.001f)
        click(call, R.id.btn_hangup)
        assertTrue(call.isFinishing)
    }

    // CameraX opens the camera on its own threads: waits up to 5 s.
    private fun assertFrontCamera(expected: Any) {
        val provider = ProcessCameraProvider.getInstance(app).get()
        var state: Any? = null
        // 500 polls 10 ms apart give the 5 s limit.
        for (i in 1..500) {
            // Runs main-looper work that CameraX posts, such as LiveData updates, before each
            // read.
            shadowOf(getMainLooper()).idle()
            state = provider.getCameraInfo(DEFAULT_FRONT_CAMERA).cameraState.value?.type
            if (state == expected) break
            Thread.sleep(10)
        }
        assertEquals(expected, state)
    }

    @Test
    fun showsFrontCameraOnceCameraPermissionIsHeld() {
        // A single front lens with full hardware level and one 320×240 output size, registered as
        // camera "1" for CameraX to open.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(LENS_FACING, LENS_FACING_FRONT)
            set(INFO_SUPPORTED_HARDWARE_LEVEL, INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
            set(SENSOR_ORIENTATION, 270)
            set(SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.PRIVATE, Size(320, 240)).build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("1", characteristics)
        try {
            // With CAMERA not yet granted, setup() must ask for that permission alone, with
            // request code 1.
            val asking = Robolectric.buildActivity(VideoCallActivity::class.java).setup()
            val request = shadowOf(asking.get()).lastRequestedPermission
            assertEquals(CAMERA, request.requestedPermissions.single())
            assertEquals(1, request.requestCode)
            asking.get().onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PERMISSION_DENIED))
            assertFrontCamera(CLOSED)
            // The permission is granted first so that any check the activity makes in the callback
            // passes.
            shadowOf(app).grantPermissions(CAMERA)
            asking.get().onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
            assertFrontCamera(OPEN)

            // Destroying the activity must close the camera; a new activity then opens it without
            // asking, since the permission is held.
            asking.destroy()
            assertFrontCamera(CLOSED)
            Robolectric.buildActivity(VideoCallActivity::class.java).setup()
            assertFrontCamera(OPEN)
        } finally {
            // Unbinds and shuts CameraX down so the open camera does not carry into later tests.
            ProcessCameraProvider.getInstance(app).get().run { unbindAll(); shutdownAsync().get() }
        }
    }

    @Test
    fun keepsOnlyTheNewestNativeAdAndReloadsIt() {
        // By 10 s the first native ad is placed; by 20 s a new view has replaced it, and the
        // placement still holds just one.
        idleFor(10000)
        val placement = activity.findViewById<ViewGroup>(R.id.ad_placement)
        val first = placement.getChildAt(0)
        idleFor(10000)
        assertEquals(1, placement.childCount)
        assertNotSame(first, placement.getChildAt(0))
    }

    @Test
    fun showsFirstInterstitialAtOnceAndTheNextOnResume() {
        // The first interstitial is already showing right after setup.
        val first = ShadowDialog.getLatestDialog()
        assertTrue(first.isShowing)
        // Closing an ad resumes the activity, which shows no other ad then.
        controller.pause()
        first.dismiss()
        idleFor(0)
        controller.resume()
        assertSame(first, ShadowDialog.getLatestDialog())
        controller.pause().resume()
        // A later, ordinary pause and resume shows a new interstitial.
        assertNotSame(first, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
