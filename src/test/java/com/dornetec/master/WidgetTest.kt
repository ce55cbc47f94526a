/*
 * Robolectric tests for the home-screen data widget, the service it starts and the live wallpaper
 * engine. Each test first sets shadowed system state: memory info, TrafficStats counters or the
 * usage-stats app-op. It then drives the real component through widget creation, broadcasts, the
 * paused main looper or direct calls. Last, it checks what the component left behind: the widget's
 * inflated views, the recorded service start, the latest toast, values in SpHelper, or the colour
 * drawn on a canvas.
 */
package com.dornetec.master

import android.app.ActivityManager
import android.app.AppOpsManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.TextView
import app.util.SpHelper
import com.dornetec.master.widgets.MobileOrWifiDataAppWidget
import com.dornetec.master.widgets.WidgetsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    /**
     * A getter rather than a stored value, so every use reads the application Robolectric creates
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The ShadowAppWidgetManager lets the test place widget instances and inflate what their
     * provider last pushed to them.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Test
    fun placedWidgetShowsMemoryUseAndStartsItsService() {
        val am = app.getSystemService(ActivityManager::class.java)
        // With 8000 total and 2000 available, 6000 of 8000 is in use, which is the 75% the
        // widget's button must show.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8000; availMem = 2000 })
        // createWidget allocates an id and runs the provider's onUpdate for it, so the views and
        // the service start checked below come from this call.
        val id = widgets.createWidget(MobileOrWifiDataAppWidget::class.java, R.layout.w_mobile_or_wifi_data)
        val shown = widgets.getViewFor(id).findViewById<TextView>(R.id.btn).text.toString()
        assertEquals("75%", shown)
        // nextStartedService removes and returns the oldest recorded startService intent; only its
        // target class is compared.
        assertEquals(WidgetsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun aTapOptimisesForThreeSecondsThenSaysSo() {
        widgets.createWidget(MobileOrWifiDataAppWidget::class.java, R.layout.w_mobile_or_wifi_data)
        // An explicit intent to the provider class carrying the action it reacts to, so the
        // broadcast reaches only that receiver.
        val tap = Intent(app, MobileOrWifiDataAppWidget::class.java).setAction("com.test.mywidget.onclick")
        app.sendBroadcast(tap)
        // idle() runs only what is already due on the paused main looper; anything posted with a
        // delay waits until the clock is moved.
        shadowOf(Looper.getMainLooper()).idle()
        // A second tap before any time has passed; after it the latest toast must still be the
        // first expected text.
        app.sendBroadcast(tap)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("拦截点击事件", ShadowToast.getTextOfLatestToast())
        // Advancing the looper clock by three seconds runs the delayed work, whose toast replaces
        // the earlier one; a shorter advance would leave the first text as the latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("已忧化为最佳状态", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun serviceStoresTodaysAndThisMonthsTraffic() {
        // Mobile receive plus send is 1 MB + 1 MB = 2 MB, within a total of 3 MB + 1 MB = 4 MB;
        // 2.00MB is what all four stored fields read after the first refresh.
        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024)
        ShadowTrafficStats.setTotalTxBytes(1024 * 1024)
        ShadowTrafficStats.setMobileRxBytes(1024 * 1024)
        ShadowTrafficStats.setMobileTxBytes(1024 * 1024)
        shadowOf(app.getSystemService(AppOpsManager::class.java))   // no usage access: the TrafficStats counters are used
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val service = Robolectric.buildService(WidgetsService::class.java).get()   // its loop and the statistics service stay out
        service.updateWidget()
        // The stored value is four sizes joined by &&&&, each with two decimals and an MB suffix.
        assertEquals("2.00MB&&&&2.00MB&&&&2.00MB&&&&2.00MB", SpHelper.getInstance().getString("save_mobile_desk_data"))
        // Storing 1 MB here changes only the second field on the next refresh, from 2.00MB to
        // 3.00MB: the 2 MB of mobile traffic plus this stored 1 MB.
        SpHelper.getInstance().putLong("save_current_yesterday_mobile_flow", 1024 * 1024)
        service.updateWidget()
        assertEquals("2.00MB&&&&3.00MB&&&&2.00MB&&&&2.00MB", SpHelper.getInstance().getString("save_mobile_desk_data"))
    }

    @Test
    fun wallpaperEngineDrawsItsPlaceholder() {
        var background = 0
        // A Canvas over a real 100×200 bitmap that records the colour passed to drawColor; the
        // last call wins.
        val canvas = object : Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)) {
            override fun drawColor(color: Int) { background = color }
        }
        // A bare SurfaceHolder: both lockCanvas overloads hand out the recording canvas, and
        // posting and callbacks do nothing, so the engine draws only when the test calls it
        // directly.
        val holder = object : SurfaceHolder {
            override fun lockCanvas() = canvas
            override fun lockCanvas(dirty: Rect?) = canvas
            override fun unlockCanvasAndPost(canvas: Canvas) {}
            override fun addCallback(callback: SurfaceHolder.Callback?) {}
            override fun removeCallback(callback: SurfaceHolder.Callback?) {}
            override fun isCreating() = false
            override fun setType(type: Int) {}
            override fun setFixedSize(width: Int, height: Int) {}
            override fun setSizeFromLayout() {}
            override fun setFormat(format: Int) {}
            override fun setKeepScreenOn(screenOn: Boolean) {}
            override fun getSurface(): Surface? = null
            override fun getSurfaceFrame() = Rect(0, 0, 100, 200)
        }
        // setupService runs the service's onCreate before the engine is made; the engine is never
        // attached to a wallpaper window, so the holder is handed to it by hand.
        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceChanged(holder, 0, 100, 200)
        // Color.rgb sets alpha to 255, so the exact opaque colour int must be the last one drawn.
        assertEquals(Color.rgb(46, 125, 50), background)
    }
}
