/*
 * Robolectric tests of the main screen and its tabs. Before each test, a sticky battery intent (80
 * %, 32.0 degrees, 4100 mV) and a discharging BatteryManager at capacity 80 are set up,
 * firstLaunch is cleared, and the activity is built and resumed. The tests check the battery tab's
 * figures and buttons, the storage grant, the daily feed-ad limit, the tools tab's refresh, what
 * closing releases, and the back key.
 */
package com.dornetec.master

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ads.FeedAdHolder
import app.ads.NativeAdHolder
import app.event.ChargeElectricityEvent
import app.lifecycle.AppState
import app.util.AdStatsUtil
import app.util.RxBus
import app.util.SpHelper
import app.util.Timestamps
import com.dornetec.master.view.MainSXSDIANActivity
import com.dornetec.master.view.activity.BatteryCoolingSXSDIANActivity
import com.dornetec.master.view.activity.IntelligentRegulationSXSDIANActivity
import com.dornetec.master.view.activity.MoneyMakingPageSXSDIANActivity
import com.dornetec.master.view.activity.MobilePermissionRepairSXSDIANActivity
import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity
import com.dornetec.master.view.activity.PersonalCenterSXSDIANActivity
import com.dornetec.master.view.activity.PowerInspectSXSDIANActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainSXSDIANActivity>
    private lateinit var main: MainSXSDIANActivity

    /**
     * Scale 100 makes the level a percentage; temperature is in tenths of a degree and voltage in
     * millivolts.
     */
    private fun battery(level: Int, tenthsOfDegree: Int, millivolts: Int) =
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree).putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts)

    @Before
    fun open() {
        AppState.firstLaunch = false
        // Sticky, so a receiver registered later still gets this intent at once.
        app.sendStickyBroadcast(battery(80, 320, 4100))
        shadowOf(app.getSystemService(BatteryManager::class.java)).apply {
            setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
            setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
        }
        AppState.junkSize = "0"
        controller = Robolectric.buildActivity(MainSXSDIANActivity::class.java).setup()
        main = controller.get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
    /**
     * Pops the next started activity; if a click started nothing, the !! throws.
     */
    private fun opened() = shadowOf(main).nextStartedActivity.component!!.className

    @Test
    fun batteryTabShowsTheLevelAndOpensItsScreens() {
        assertEquals("80", text(R.id.tv_power))
        assertEquals("正在耗电，预计可用时长", text(R.id.battery_tips))
        assertEquals("25", text(R.id.tv_hours))
        // With level 80 and discharging, the estimate must read 25 hours 4 minutes.
        assertEquals("4", text(R.id.tv_minutes))
        val grid = main.findViewById<RecyclerView>(R.id.rcv_battery_function)
        // Laid out by hand so the grid's view holders exist for the clicks.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 2000)
        for ((position, screen) in listOf(0 to PowerInspectSXSDIANActivity::class.java, 1 to IntelligentRegulationSXSDIANActivity::class.java,
                3 to OneClickPowerSavingSXSDIANActivity::class.java)) {
            // Each click's started screen is popped at once, so every check sees only its own
            // screen.
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            assertEquals(screen.name, opened())
        }
        main.findViewById<View>(R.id.iv_ad_icon).performClick()
        assertEquals(PersonalCenterSXSDIANActivity::class.java.name, opened())
        main.findViewById<View>(R.id.ib_permission_warn).performClick()
        assertEquals(MobilePermissionRepairSXSDIANActivity::class.java.name, opened())
    }

    @Test
    fun grantingStorageFindsTheJunkAndShowsTheRedEnvelope() {
        // A 2048-byte file in the cache directory gives the scan something to find.
        File(main.cacheDir, "old.tmp").writeBytes(ByteArray(2048))
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(app).grantPermissions(*storage)
        // The grant is recorded in the shadow, and the result is delivered directly with request
        // code 9.
        main.onRequestPermissionsResult(9, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // Pausing and resuming makes the screen run its resume path again, now with storage
        // granted.
        controller.pause().resume()
        val envelope = main.findViewById<View>(R.id.hongbao_iv_icon)
        assertEquals(View.VISIBLE, envelope.visibility)
        // Zeroed so the click's outcome doesn't depend on an earlier timestamp.
        Timestamps.lastUpdate = 0
        envelope.performClick()
        assertEquals(MoneyMakingPageSXSDIANActivity::class.java.name, opened())
    }

    @Test
    fun batteryTabShowsAFeedAdUntilTheDaysAdsAreUsedUp() {
        // On a fresh launch the home feed container must hold one ad view.
        assertEquals(1, main.findViewById<ViewGroup>(R.id.feed_container_home).childCount)
        SpHelper.getInstance().putLong("is_to_day_ad_show_total", AdStatsUtil.DAILY_AD_LIMIT)
        SpHelper.getInstance().putLong("xinxilui_yyn_time", 0)   // past the 30 s between requests
        val later = Robolectric.buildActivity(MainSXSDIANActivity::class.java).setup().get()
        // A new main screen built after the day's limit is reached must add no ad view.
        assertEquals(0, later.findViewById<ViewGroup>(R.id.feed_container_home).childCount)
    }

    @Test
    fun toolsTabShowsTheBatteryFiguresOfTheLatestIntent() {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_main
        idle(100)
        // A new sticky battery intent replaces the earlier one for the next refresh.
        app.sendStickyBroadcast(battery(55, 365, 3900))
        idle(61_000)   // the tab refreshes once a minute
        assertEquals("55", text(R.id.tv_power_now))
        // 365 tenths is 36.5 and must show as 36℃; 3900 mV must show as 3.9V.
        assertEquals("36℃", text(R.id.tv_tem))
        assertEquals("3.9V", text(R.id.tv_voltage))
        main.findViewById<View>(R.id.llInspect).performClick()
        assertEquals(PowerInspectSXSDIANActivity::class.java.name, opened())
        main.findViewById<View>(R.id.tv_getgold).performClick()
        assertEquals(OneClickPowerSavingSXSDIANActivity::class.java.name, opened())
    }

    /** A tab's own field: the tabs keep their timer and handler to themselves. */
    private fun Fragment.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun closingMainReleasesWhatItsTabsStarted() {
        AppState.firstLaunch = true   // the tools tab asks for its feed ad
        AppState.adEnabled = true
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.nav_main
        idle(100)
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))   // both tabs tick once a second while charging
        idle(100)
        // The tabs are the child fragments of the navigation host fragment.
        val tabs = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
        // Both tabs must have a running timer before the screen closes.
        assertEquals(2, tabs.count { it.field("timer") != null })
        controller.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(main))
        RxBus.bus.onNext(ChargeElectricityEvent(888))   // a later charge reaches neither tab
        NativeAdHolder.callback.onSuccess()   // feed ads that arrive after the screen closed
        FeedAdHolder.callback.onSuccess()
        RxBus.bus.onNext(Unit)
        for (tab in tabs) {
            assertNull(tab.field("timer"))
            assertFalse((tab.field("handler") as Handler).hasMessagesOrCallbacks())   // nor the minute's refresh
        }
    }

    @Test
    fun backAsksOnceThenGoesToTheBackground() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // Pressed again at once, with no looper time advanced between the two presses.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(main.isFinishing)
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
