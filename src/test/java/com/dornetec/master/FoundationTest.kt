package com.dornetec.master

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import app.lifecycle.AppState
import app.util.AdStatsUtil
import app.util.AnalyticsReporter
import app.util.PermissionUtils
import app.util.RxBus
import app.util.SpHelper
import app.util.ToastUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FoundationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = SpHelper.getInstance()

    @Test
    fun adStatsUtilWritesTheKeysThatOthersReadFromSpHelper() {
        AdStatsUtil.saveIntervalTime(123L)
        AdStatsUtil.setEveryIntoMoneyDayTime(456L)
        AdStatsUtil.saveTodayMillis(789L)
        assertEquals(123L, sp.getLong2("result_function_interval_time"))
        assertEquals(456L, sp.getLong2("every_into_money_day_time"))
        assertEquals(789L, sp.getLong2("current_day_time"))
        // Main reads is_show_hongbao_dialog from the file that SpHelper names
        sp.putInt("is_show_hongbao_dialog", 2)
        assertEquals(2, app.getSharedPreferences(sp.packageName, Context.MODE_PRIVATE).getInt("is_show_hongbao_dialog", 0))
        // the privacy consent: first time until the splash stores false
        assertTrue(AdStatsUtil.isFirstTime())
        sp.putBoolean("is_first_time", false)
        assertFalse(AdStatsUtil.isFirstTime())
        assertEquals(AdStatsUtil.getDjid(), AdStatsUtil.getDjid())
    }

    @Test
    fun adShowsCountTowardsTheDailyLimitUntilTheDayIsReset() {
        repeat(AdStatsUtil.DAILY_AD_LIMIT.toInt() - 1) { AnalyticsReporter.report("show", "GroMore", "slot", "xinxiliu", "1", "iapp") }
        AnalyticsReporter.report("request", "GroMore", "slot", "xinxiliu", "", "iapp")
        assertFalse(AdStatsUtil.isNativeAdLimited())
        AnalyticsReporter.report("show", "GroMore", "slot", "xinxiliu", "1", "iapp")
        assertTrue(AdStatsUtil.isNativeAdLimited())
        AdStatsUtil.reset(1000L)
        assertFalse(AdStatsUtil.isNativeAdLimited())
        assertEquals(1000L, AdStatsUtil.getLastResetTime())
    }

    @Test
    fun adChainComesFromTheStoredConfig() {
        assertNull(AnalyticsReporter.getAdItems())
        sp.putString("start_response_data", """{"app_id":"a","ad_chain":"[{\"adType\":2,\"interval\":10,\"number\":999},{\"adType\":1,\"interval\":30,\"number\":5}]"}""")
        val items = AnalyticsReporter.getAdItems()!!
        assertEquals(listOf("2" to "10", "1" to "30"), items.map { it!!.adType to it.interval })
    }

    @Test
    fun rxBusHandsTheLastItemToALateSubscriber() {
        val list = listOf("app1", "app2")
        RxBus.bus.onNext(list)
        val seen = mutableListOf<Any>()
        val d = RxBus.bus.subscribe { seen += it }
        RxBus.bus.onNext("later")
        d.dispose()
        assertEquals(listOf<Any>(list, "later"), seen)
    }

    @Test
    fun startActivityPassesItsExtras() {
        val extras = Bundle().apply { putString("key_url", "https://example.org/a.html"); putString("key_title", "T") }
        PermissionUtils.startActivity(app, Activity::class.java, false, extras)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Activity::class.java.name, started.component!!.className)
        assertEquals("https://example.org/a.html", started.getStringExtra("key_url"))
        assertEquals("T", started.getStringExtra("key_title"))
        PermissionUtils.startActivity(null, Activity::class.java, false, extras)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun appTracksTheForegroundThroughItsLifecycleCallbacks() {
        assertTrue(App.getApp() === app)
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(AppState.appForeground)
        controller.pause().stop()
        assertFalse(AppState.appForeground)
        ToastUtil.show("复制成功")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
