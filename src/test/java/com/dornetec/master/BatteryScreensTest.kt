/*
 * Robolectric tests of the battery feature screens. Each screen runs a timed sequence, finishes
 * and starts the shared result screen. The tests advance the main looper's clock with idleFor and
 * check the texts and visibilities that each stage leaves. They then open the started intent
 * through resultOf, which also checks its result_type: 1 for inspect, 2 for regulation, 3 for
 * cooling and 4 for power saving. The @Before turns both ad flags off, so flows run straight to
 * their result.
 */
package com.dornetec.master

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.lifecycle.AppState
import com.dornetec.master.view.activity.BatteryCoolingEffectSXSDIANActivity
import com.dornetec.master.view.activity.BatteryCoolingSXSDIANActivity
import app.util.SpHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.DateFormatUtils
import com.airbnb.lottie.LottieAnimationView
import com.dornetec.master.view.activity.ElectricityUsageDetailsSXSDIANActivity
import com.dornetec.master.view.activity.IntelligentRegulationSXSDIANActivity
import com.dornetec.master.view.activity.ProcessAnimationQSXSDIANActivity
import com.dornetec.master.view.activity.ProcessAnimationSXSDIANActivity
import com.dornetec.master.view.activity.UninstallAnimationSXSDIANActivity
import com.dornetec.master.view.activity.OneClickPowerSavingResultSXSDIANActivity
import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity
import com.dornetec.master.view.activity.PowerInspectSXSDIANActivity
import com.dornetec.master.view.activity.ResultSXSDIANActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BatteryScreensTest {
    @Before
    fun adsOff() {
        AppState.firstLaunch = false
        AppState.adEnabled = false
    }

    /**
     * Advances the looper clock by ms and runs every task that falls due, without waiting in real
     * time.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Opens the screen that [from] started, checking that it is a result page for [option]. */
    private fun resultOf(from: Activity, option: Int): ResultSXSDIANActivity {
        // nextStartedActivity removes the intent from the shadow's queue, so each started screen
        // can be read only once.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(ResultSXSDIANActivity::class.java.name, next.component!!.className)
        // A missing extra reads as 0, which matches none of the options passed here.
        assertEquals(option, next.getIntExtra("result_type", 0))
        return open(ResultSXSDIANActivity::class.java, next)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun powerInspectCountsToHundredThenShowsItsResult() {
        val a = open(PowerInspectSXSDIANActivity::class.java)
        // Gives 5.1 s of looper time, just past the 5 s that the count to 100 is expected to take.
        idleFor(5100)
        assertEquals("100%", a.text(R.id.tv_progress))
        assertTrue(a.isFinishing)
        assertEquals("检测完成，电池状态良好", resultOf(a, 1).text(R.id.tv_result_text))
    }

    @Test
    fun withAdsOnTheInspectShowsTheRewardVideoThenTheResult() {
        AppState.firstLaunch = true
        AppState.adEnabled = true
        val a = open(PowerInspectSXSDIANActivity::class.java)
        // Gives 5.2 s, a little longer than the ad-free run, and the flow must still end on the
        // same result page.
        idleFor(5200)
        assertEquals("检测完成，电池状态良好", resultOf(a, 1).text(R.id.tv_result_text))
    }

    @Test
    fun regulationRevealsItsStepsThenShowsItsResult() {
        // Fixed before opening, so the time shown on open is predictable.
        AppState.retryInterval = 30
        val a = open(IntelligentRegulationSXSDIANActivity::class.java)
        assertEquals("9小时24分钟", a.text(R.id.tv_time))
        idleFor(2100)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_isSuccess).visibility)
        // At 2.1 s the first step must be shown while the keep step is still hidden; the keep step
        // must appear by 5.6 s.
        assertEquals(View.INVISIBLE, a.findViewById<View>(R.id.iv_keep).visibility)
        idleFor(3500)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_keep).visibility)
        assertEquals("调节完成，续航已延长", resultOf(a, 2).text(R.id.tv_result_text))
    }

    @Test
    fun coolingScansThenCoolsThenShowsItsResult() {
        // The temperature extra is in tenths of a degree, so 365 means 36.5.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 365))
        val scan = open(BatteryCoolingSXSDIANActivity::class.java)
        // Polls up to 100 rounds: it advances 100 ms of looper time, stops once the screen is
        // finishing, and otherwise sleeps 20 ms of real time so work off the main thread can
        // progress.
        for (i in 0 until 100) {
            idleFor(100)
            if (scan.isFinishing) break
            Thread.sleep(20)
        }
        assertEquals("已经扫描完毕", scan.text(R.id.tv_describe))
        val next = shadowOf(scan).nextStartedActivity
        assertEquals(BatteryCoolingEffectSXSDIANActivity::class.java.name, next.component!!.className)
        // The value 36.5 must reach the next screen truncated to the whole number 36.
        assertEquals(36, next.getIntExtra("temperature", 0))
        val effect = open(BatteryCoolingEffectSXSDIANActivity::class.java, next)
        idleFor(3100)
        // After 3.1 s the shown temperature must have dropped by 5, from 36 to 31.
        assertEquals(31, effect.text(R.id.tv_temperature).toInt())
        idleFor(2500)
        assertEquals("降温完成，电池温度已降低", resultOf(effect, 3).text(R.id.tv_result_text))
    }

    @Test
    fun powerSavingWorksThroughItsItemsThenShowsItsResult() {
        val batteryManager = RuntimeEnvironment.getApplication().getSystemService(BatteryManager::class.java)
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50)
        val a = open(OneClickPowerSavingSXSDIANActivity::class.java)
        // 16 s must be enough for all items to be worked through and for the result to start.
        idleFor(16000)
        for (row in listOf(R.id.rl_item_one, R.id.rl_item_four, R.id.rl_item_seven)) {
            assertEquals(View.GONE, a.findViewById<View>(row).visibility)
        }
        // Turns the hours-and-minutes text into minutes: 34 hours 10 minutes gives 34 × 60 + 10 =
        // 2050.
        val minutes = Regex("(\\d+)小时(\\d+)分钟").find(a.text(R.id.tv_time_left))!!.destructured.let { (h, m) -> h.toInt() * 60 + m.toInt() }
        // Accepts 2010 to 2073 minutes, which is 1940 plus seven additions of 10 to 19 minutes
        // each.
        assertTrue(minutes in 1940 + 7 * 10..1940 + 7 * 19)
        assertEquals("省电完成，已关闭耗电应用", resultOf(a, 4).text(R.id.tv_result_text))
    }

    @Test
    fun coolingClosedAsItsScanEndsOpensNothing() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 365))
        val cooling = Robolectric.buildActivity(BatteryCoolingSXSDIANActivity::class.java).setup()
        for (i in 0 until 100) {
            idleFor(100)
            // Waits for the scan's finished text rather than for finishing, so the screen can be
            // closed before it moves on.
            if (cooling.get().text(R.id.tv_describe) == "已经扫描完毕") break
            Thread.sleep(20)
        }
        cooling.pause().stop().destroy()   // closed during the 1.5 s that the finished scan stays
        // 2 s covers the remaining delay, so any start would have happened by now.
        idleFor(2000)
        assertEquals(null, shadowOf(cooling.get()).nextStartedActivity)
    }

    @Test
    fun powerSavingResultTellsWhetherItWasAlreadyBest() {
        val best = open(OneClickPowerSavingResultSXSDIANActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OneClickPowerSavingResultSXSDIANActivity::class.java).putExtra("type", 0))
        assertEquals("省电效果已达最佳", best.text(R.id.tv_type))
        // The best-case page must record a time under key 1 in the stored JSON.
        assertTrue(SpHelper.getInstance().getString("result_activity_time")!!.startsWith("{\"1\":"))
        val done = open(OneClickPowerSavingResultSXSDIANActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OneClickPowerSavingResultSXSDIANActivity::class.java).putExtra("type", 1))
        assertEquals("刚刚完成省电", done.text(R.id.tv_type))
        idleFor(4100)
        // The just-finished variant must close itself within about 4 s.
        assertTrue(done.isFinishing)
    }

    @Test
    fun usageDetailsShowTheBatteryFiguresAndTimes() {
        AppState.retryInterval = 80
        AppState.scanCount = 36
        // The test expects scanCount 36 to show as 36℃ and scanLimit 42 to show as 4.2V.
        AppState.scanLimit = 42
        val a = open(ElectricityUsageDetailsSXSDIANActivity::class.java)
        assertEquals("36℃", a.text(R.id.tv_battery_temperature))
        assertEquals("4.2V", a.text(R.id.tv_battery_volt))
        val list = a.findViewById<RecyclerView>(R.id.my_rv)
        // Robolectric doesn't lay views out on its own; measuring and laying out at 1080 × 4000
        // creates the view holders read below.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val mah = a.text(R.id.tv_battery_electricity).removeSuffix("mAh").toInt()
        assertTrue(list.adapter!!.itemCount >= 6)
        val standby = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("待机", standby.findViewById<TextView>(R.id.tv_name).text.toString())
        // The expected text is formatDuration of 29.99 % of the shown capacity, truncated, so 4000
        // mAh gives 1199.
        assertEquals(DateFormatUtils.formatDuration((mah * 0.2999).toInt()).toString(), standby.findViewById<TextView>(R.id.tv_text).text.toString())
    }

    @Test
    fun processScanHandsItsAppsToTheCleanAnimation() {
        val scan = open(ProcessAnimationQSXSDIANActivity::class.java)
        for (i in 0 until 200) {
            // Runs up to 200 rounds of 100 ms looper time and 20 ms real sleep, until the scan
            // screen finishes.
            idleFor(100)
            // Robolectric never makes the window visible, so the animation's drawable is told as a device would
            scan.findViewById<LottieAnimationView>(R.id.animation_view).drawable?.setVisible(true, false)
            if (scan.isFinishing) break
            Thread.sleep(20)
        }
        assertTrue(scan.isFinishing)
        // The clean animation is opened on its own, not from the scan's intent.
        val clean = open(ProcessAnimationSXSDIANActivity::class.java)
        idleFor(30_000)
        assertEquals("检测完成，电池状态良好", resultOf(clean, 1).text(R.id.tv_result_text))
    }

    @Test
    fun uninstallAnimationRunsItsStagesThenCloses() {
        val a = open(UninstallAnimationSXSDIANActivity::class.java)
        idleFor(2100)
        // The second stage must show by 2.1 s; the last stage and finishing must follow by 8.2 s.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_two).visibility)
        idleFor(6100)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_canliu).visibility)
        assertTrue(a.isFinishing)
    }
}
