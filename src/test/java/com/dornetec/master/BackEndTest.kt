/*
 * Robolectric tests against a local AppServer, whose base URL is stored under api_base_url before
 * each test so that the app's requests reach it; the server keeps installs, a whitelist and
 * unusual reports for the asserts. Replies come back asynchronously, so waitFor alternates
 * main-looper runs with real sleeps until a check holds.
 */
package com.dornetec.master

import android.content.Intent
import android.os.Looper
import android.view.View
import app.api.server.AppServer
import app.lifecycle.AppState
import app.util.DeviceIdCallbacks
import app.util.RxBus
import app.util.SpHelper
import com.dornetec.master.bean.ActiveBean
import com.dornetec.master.view.activity.PersonalCenterSXSDIANActivity
import com.dornetec.master.view.activity.WebViewSXSDIANActivity
import com.dornetec.master.widget.NewWebView
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BackEndTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer().start()
        SpHelper.getInstance().putString("api_base_url", server.baseUrl)
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(check: () -> Boolean) {
        // Runs at most 200 rounds of 20 ms, about 4 s of real time; on timeout it returns silently
        // and leaves the failure to the asserts that follow.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
    }

    /** What the splash does after consent, until the splash may go on (ActiveBean). */
    private fun finishFirstRunSetUp() {
        val posted = mutableListOf<Any>()
        RxBus.bus.onNext(Unit)   // the bus hands its last item to a new subscriber: make that one a marker
        // skip(1) drops the replayed marker, so only items posted after this point are collected.
        val d = RxBus.bus.skip(1).subscribe { if (it is ActiveBean) posted += it }
        DeviceIdCallbacks.onDelayed()
        waitFor { posted.isNotEmpty() }
        // Disposed so that this run's subscriber doesn't collect during a later call.
        d.dispose()
    }

    @Test
    fun firstRunStoresTheConfigAndItsAdSwitch() {
        server.config.addProperty("ad_switch", 1)
        finishFirstRunSetUp()
        // Exactly one install must be recorded for the first run.
        assertEquals(1, server.installs.size)
        // The stored response must keep the server's JSON as sent, ad switch included.
        assertTrue(SpHelper.getInstance().getString("start_response_data")!!.contains("\"ad_switch\":1"))
        assertTrue(SpHelper.getInstance().getBoolean("is_show_ad", false))
        assertTrue(AppState.adEnabled && AppState.firstLaunch)

        server.config.addProperty("ad_switch", 0)   // later runs ask for the config, not the install
        finishFirstRunSetUp()
        assertEquals(1, server.installs.size)
        // With ad_switch 0 in the config, both the in-memory flag and the stored preference must
        // turn off.
        assertTrue(!AppState.adEnabled && !SpHelper.getInstance().getBoolean("is_show_ad", true))
    }

    @Test
    fun sixTapsOnTheIconToggleTheWhitelist() {
        // The page loads images through Picasso, whose default instance takes its context from
        // this provider.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val page = Robolectric.buildActivity(PersonalCenterSXSDIANActivity::class.java).setup().get()
        val icon = page.findViewById<View>(R.id.iv_app_icon)
        repeat(6) { icon.performClick() }
        waitFor { ShadowToast.getTextOfLatestToast() == "加入白名单成功！" }
        assertEquals("加入白名单成功！", ShadowToast.getTextOfLatestToast())
        assertTrue(SpHelper.getInstance().getBoolean("is_white_list", false))
        repeat(6) { icon.performClick() }
        waitFor { ShadowToast.getTextOfLatestToast() == "取消白名单成功！" }
        assertEquals("取消白名单成功！", ShadowToast.getTextOfLatestToast())
        // Six more taps must undo the change on the server too, leaving its whitelist empty.
        assertTrue(server.whiteList.isEmpty())
    }

    @Test
    fun theWebPageReportsItsFirstScrollOnceEver() {
        fun openAndScroll() {
            val web = Robolectric.buildActivity(WebViewSXSDIANActivity::class.java, Intent(app, WebViewSXSDIANActivity::class.java)
                .putExtra("key_url", "about:blank").putExtra("key_title", "隐私政策")).setup().get()
            val view = web.findViewById<NewWebView>(R.id.web_view)
            view.scrollTo(0, 40)                      // too early: the first five seconds are not watched
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            view.scrollTo(0, 80)
            view.scrollTo(0, 120)
        }
        openAndScroll()
        // The first open must produce a report from its scrolls after the watched window starts.
        waitFor { server.unusualReports.isNotEmpty() }
        openAndScroll()
        // Gives a second report, if one is sent, real time to reach the server before the count.
        Thread.sleep(200)
        assertEquals(1, server.unusualReports.size)
        // Its type field must be the string 1.
        assertEquals("1", server.unusualReports[0]["type"])
    }
}
