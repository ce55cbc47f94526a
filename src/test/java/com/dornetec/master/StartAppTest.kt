/*
 * End-to-end tests of starting the app from its launcher entry. Before each test a sticky battery
 * broadcast and the BatteryManager properties give the app a battery to show. A local `AppServer`
 * is started, and its address is stored as the API base URL, so the app's requests reach it; it is
 * stopped after each test. `launch` builds each screen, idles the main looper in steps, answers
 * every new dialog once, and follows the next explicit intent. It returns the screens in the order
 * they were reached, and the tests check that chain and the stored state.
 */
package com.dornetec.master

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.server.AppServer
import app.lifecycle.AppState
import app.util.SpHelper
import com.dornetec.master.view.MainSXSDIANActivity
import com.dornetec.master.view.activity.AppSplashSXSDIANActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/**
 * "Start the app": the launcher intent as a home screen sends it, then every screen that it leads
 * to, printing each screen and the text it shows; the consent dialog of a first run is agreed to.
 *   mvn -B -q test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: AppServer

    @Before
    fun startServer() {
        // the phone's battery, as the system keeps it
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 320)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING))
        // BatteryManager properties are shadowed separately from the sticky broadcast, because
        // `getIntProperty` reads them from the shadow, not from the sticky intent.
        shadowOf(app.getSystemService(BatteryManager::class.java)).apply {
            setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
            setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
        }
        server = AppServer().start()
        // The URL is stored before any screen is built, so the first request already goes to the
        // local server.
        SpHelper.getInstance().putString("api_base_url", server.baseUrl)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun leavingTheFirstSplashEarlyOpensNothing() {
        val splash = Robolectric.buildActivity(AppSplashSXSDIANActivity::class.java).setup()
        splash.pause().stop()   // home pressed within the two seconds
        // Three seconds of looper time passes the splash's two-second delay, yet nothing is
        // started once it has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(null, shadowOf(splash.get()).nextStartedActivity)
    }

    /**
     * Collects visible, non-blank TextView text depth first. A view that is not VISIBLE returns
     * before recursion, so a hidden group hides all its children.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the launcher intent; [onDialog] answers a dialog that a screen shows. Returns the screens reached. */
    private fun launch(onDialog: (Dialog) -> Unit = { it.findViewById<View>(R.id.tv_agree).performClick() }): List<Activity> {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // `single()` throws unless exactly one activity answers the launcher intent.
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        println("launcher: ${info.name} -> ${info.targetActivity}")
        // For an activity-alias, `targetActivity` names the real class; otherwise it is null and
        // the activity's own name is used.
        var intent: Intent? = Intent(main).setClassName(app.packageName, info.targetActivity ?: info.name)
        val screens = mutableListOf<Activity>()
        // The cap of ten screens stops the loop if screens keep starting one another.
        while (intent != null && screens.size < 10) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            // The screen is built with the intent it was started with, so its extras reach it.
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            screens += activity
            println("screen: ${cls.simpleName}: ${texts(activity.window.decorView)}")
            intent = null
            // Remembering the answered dialog stops the same showing dialog from being answered on
            // every round, while a newer dialog still gets answered.
            var answered: Dialog? = null
            // Up to 60 rounds of 500 ms, so each screen gets as much as 30 seconds of looper time
            // to move on.
            for (i in 0 until 60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                val dialog = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing && dialog !== answered) {
                    println("  dialog: ${texts(dialog.window!!.decorView)}")
                    answered = dialog
                    onDialog(dialog)
                }
                intent = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }   // not a permission request
                // `&&` binds tighter than `||`. The main screen starts nothing further, so the
                // loop leaves it after the third round, with 1.5 s idled.
                if (intent != null || cls == MainSXSDIANActivity::class.java && i >= 2) break
                // A short real sleep lets work on other threads, such as the server's replies,
                // move forward between rounds.
                Thread.sleep(20)
            }
        }
        return screens
    }

    @Test
    fun firstRunAsksForConsentThenReachesTheBatteryTab() {
        val screens = launch()
        assertEquals(listOf("AppSplashSXSDIANActivity", "LauncherSXSDIANActivity", "SplashSXSDIANActivity", "MainSXSDIANActivity"),
            screens.map { it.javaClass.simpleName })
        val tab = screens.last().findViewById<TextView>(R.id.battery_tips)
        println("main shows: ${texts(screens.last().window.decorView)}")
        assertTrue(tab.text.isNotEmpty())
        // The server recorded exactly one install request, and the config it returned was stored.
        assertEquals(1, server.installs.size)   // the first run fetched its config
        assertTrue(SpHelper.getInstance().getString("start_response_data")!!.contains("local-app"))
    }

    @Test
    fun laterRunsCountDownToMain() {
        // Marking the first run as done skips the consent dialog; the lambda below fails the test
        // if any dialog shows.
        SpHelper.getInstance().putBoolean("is_first_time", false)
        val screens = launch { throw AssertionError("no dialog on a later run") }
        assertEquals("MainSXSDIANActivity", screens.last().javaClass.simpleName)
    }

    @Test
    fun aLaterRunWithAdsOnShowsThemAndAsksForStorage() {
        SpHelper.getInstance().putBoolean("is_first_time", false)
        SpHelper.getInstance().putBoolean("is_show_ad", true)   // stored by the first run's config
        // These static flags would start fresh in a new process, so they are reset by hand here.
        AppState.firstLaunch = false; AppState.adEnabled = false; AppState.firstLaunchShown = false   // a new process
        val main = launch { throw AssertionError("no dialog on a later run") }.last()
        assertEquals("MainSXSDIANActivity", main.javaClass.simpleName)
        assertTrue(AppState.isAd)
        // The main screen's last permission request uses request code 9.
        assertEquals(9, shadowOf(main).lastRequestedPermission.requestCode)   // the storage request
    }

    @Test
    fun decliningTwiceEndsTheApp() {
        var declined = 0
        launch { dialog ->
            declined++
            dialog.findViewById<View>(R.id.tv_not_agree).performClick()
        }
        // The first decline brings up a second dialog, and declining that one kills the process.
        assertEquals(2, declined)
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }
}
