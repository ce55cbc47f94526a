/*
 * Robolectric tests of the clock, scan guide, magnifier and camera screens. `waitFor` is the
 * shared wait: it runs the main looper's pending work, checks a condition, and sleeps 20 ms
 * between tries, for up to 200 tries. It never fails by itself; the assertion after it does. Tests
 * grant permissions and add camera info through shadows before building a screen. They hand picked
 * pictures and camera frames straight to the activity's result handler and callbacks.
 */
package com.dornetec.master

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceHolder
import android.widget.ImageView
import android.widget.TextView
import app.util.SpHelper
import com.dornetec.master.view.ClockSXSDIANActivity
import com.dornetec.master.view.activity.ImageMagnifierSXSDIANActivity
import com.dornetec.master.view.activity.ScanGuideSXSDIANActivity
import com.dornetec.master.widget.ScaleView
import com.dornetec.master.view.activity.SurfaceCameraSXSDIANActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(check: () -> Boolean) {
        // At most 200 rounds with 20 ms sleeps, so roughly four seconds of real time, enough for
        // work from other threads to reach the main looper.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun clockShowsTheTimeEverySecond() {
        val controller = Robolectric.buildActivity(ClockSXSDIANActivity::class.java).setup()
        val time = controller.get().findViewById<TextView>(R.id.tv_data)
        // The time is written by the activity's own thread, so the text may still be empty right
        // after setup.
        waitFor { time.text.isNotEmpty() }
        // The time is shown as two-digit hours, minutes and seconds.
        assertTrue(time.text.toString().matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        controller.get().findViewById<ImageView>(R.id.toolbar_close_iv).performClick()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
        // Once destroyed, the clock's thread has either ended or been interrupted.
        assertTrue(!controller.get().thread!!.isAlive || controller.get().thread!!.isInterrupted)
    }

    @Test
    fun scanGuideShowsItsPicturesAndGoesBack() {
        val a = Robolectric.buildActivity(ScanGuideSXSDIANActivity::class.java).setup().get()
        val first = a.findViewById<ImageView>(R.id.iv_scan_guide_1)
        // The picture may be set after setup, so the test polls for it.
        waitFor { first.drawable != null }
        assertNotNull(first.drawable)
        a.findViewById<ImageView>(R.id.iv_icon).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun magnifierZoomsAPickedPictureAndAsksForOneFirst() {
        val a = Robolectric.buildActivity(ImageMagnifierSXSDIANActivity::class.java).setup().get()
        a.findViewById<View>(R.id.ll_add).performClick()
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast())
        // Storage permission is granted so that opening the album proceeds to the pick.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = File(app.cacheDir, "pick.png")
        // A 200 × 100 PNG in the cache directory stands as the picked picture.
        picture.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Taps the album button, checks that it started an ACTION_PICK for a result, and answers
        // it with `uri`.
        fun pickThePicture(uri: Uri = Uri.fromFile(picture)) {
            a.findViewById<View>(R.id.ll_open_album).performClick()
            val pick = shadowOf(a).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        val view = a.findViewById<ScaleView>(R.id.iv_start_zooming_bg)
        pickThePicture()
        val d = view.drawable
        // The fit scale is the smaller of the two ratios. For example, a 1080 × 1500 view and a
        // 200 × 100 drawable give min(5.4, 15) = 5.4.
        val fitted = minOf(view.width.toFloat() / d.intrinsicWidth, view.height.toFloat() / d.intrinsicHeight)
        // A scale other than 1 shows the fit really changed the picture, rather than matching a
        // default.
        assertTrue(view.width > 0 && fitted != 1f)
        assertEquals(fitted, view.getScale(), 0.001f)   // the picture is fitted to the view
        a.findViewById<View>(R.id.ll_add).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Zooming in multiplies the scale by 1.2, after a second of looper time for the zoom to
        // run.
        assertEquals(fitted * 1.2f, view.getScale(), 0.001f)
        a.findViewById<View>(R.id.ll_open_minus).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Zooming out multiplies by 0.8, so the scale is now fitted × 0.96.
        assertEquals(fitted * 1.2f * 0.8f, view.getScale(), 0.001f)
        pickThePicture()   // a second pick after a zoom starts fitted again
        assertEquals(fitted, view.getScale(), 0.001f)
        val last = view.drawable
        pickThePicture(Uri.parse("content://no.such.provider/images/1"))   // one that cannot be read keeps the last
        assertEquals(last, view.drawable)
    }

    @Test
    fun cameraSavesThePictureAndTogglesTheTorch() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Registers one back-facing camera turned 90°, so the screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val a = Robolectric.buildActivity(SurfaceCameraSXSDIANActivity::class.java).setup().get()
        (a.cameraView as SurfaceHolder.Callback).surfaceCreated(a.cameraView.holder)   // the preview surface appears
        val camera = a.cameraProxy.camera!!
        assertTrue(shadowOf(camera).isPreviewing)
        a.findViewById<ImageView>(R.id.btn_flash).performClick()
        // Each tap on the flash button flips the flash mode between "torch" and "off".
        assertEquals("torch", camera.parameters.flashMode)
        a.findViewById<ImageView>(R.id.btn_flash).performClick()
        assertEquals("off", camera.parameters.flashMode)

        // A small real JPEG, so decoding and saving have valid data.
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // Calling the callback directly stands in for the shutter firing.
        a.pictureCallback.onPictureTaken(jpeg, camera)
        // The toast comes only after the save completes, so the test waits for it.
        waitFor { ShadowToast.getTextOfLatestToast() == "图片已保存" }
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast())
        val saved = SpHelper.getInstance().getString("enlarge_photo")!!
        // The stored value holds the saved file's path as a quoted string ending in .jpg.
        val path = Regex("\"([^\"]+\\.jpg)\"").find(saved)!!.groupValues[1]
        assertTrue(File(path).length() > 0)
    }
}
