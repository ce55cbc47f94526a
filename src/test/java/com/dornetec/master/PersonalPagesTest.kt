/*
 * Robolectric tests of the personal centre and the screens it leads to: the web page, the
 * permission guide and the permission repair list. Before each test the image library's content
 * provider is installed by hand. The personal centre is always built through `personalCentre()`,
 * so a test can drive its lifecycle or just take the activity. Tests seed stored values through
 * `SpHelper` and system services through their shadows before building a screen, because the
 * screens read them when created. Results are read from views, started intents, toasts and the
 * clipboard.
 */
package com.dornetec.master

import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.os.Process
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AdStatsUtil
import app.util.SpHelper
import com.dornetec.master.view.activity.MobilePermissionRepairSXSDIANActivity
import com.dornetec.master.view.activity.PermissionGuideSXSDIANActivity
import com.dornetec.master.view.activity.PersonalCenterSXSDIANActivity
import com.dornetec.master.view.activity.SplashSXSDIANActivity
import com.dornetec.master.view.activity.WebViewSXSDIANActivity
import com.dornetec.master.widget.NodeProgressBar
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PersonalPagesTest {
    /**
     * A getter, so each use returns the application Robolectric created for the current test
     * rather than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun installProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)   // the system does this for the manifest's providers
    }

    /**
     * Returns the controller rather than the activity, so a test can pause, stop and destroy it.
     */
    private fun personalCentre() = Robolectric.buildActivity(PersonalCenterSXSDIANActivity::class.java).setup()

    @Test
    fun personalCentreOpensItsPagesAndCopiesTheId() {
        val page = personalCentre().get()
        assertEquals("v1.0.0", page.findViewById<TextView>(R.id.tv_version_name).text.toString())
        val menu = page.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView only binds holders after measure and layout, so without this
        // `findViewHolderForAdapterPosition` would return null. Zero specs measure it as
        // UNSPECIFIED.
        menu.measure(0, 0); menu.layout(0, 0, 1080, 400)
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebViewSXSDIANActivity::class.java.name, web.component!!.className)
        assertEquals("隐私政策", web.getStringExtra("key_title"))
        // The item opens the web page with a title extra and a URL extra that points at an .html
        // page.
        assertTrue(web.getStringExtra("key_url")!!.endsWith(".html"))

        page.findViewById<TextView>(R.id.tv_app_channel).performClick()
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the channel line copies the id from `AdStatsUtil.getDjid()` to the clipboard as
        // the first clip item.
        assertEquals(AdStatsUtil.getDjid(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun switchesKeepTheirStateAcrossVisits() {
        val first = personalCentre()
        first.get().findViewById<ImageButton>(R.id.ib_switcher_three).performClick()
        // Switch eight is tapped twice so it ends where it began; only switch three's change
        // should persist.
        first.get().findViewById<ImageButton>(R.id.ib_switcher_eight).performClick()
        first.get().findViewById<ImageButton>(R.id.ib_switcher_eight).performClick()
        // Destroying the first instance before building a second shows that the state comes from
        // storage, not from a live view.
        first.pause().stop().destroy()
        val again = personalCentre().get()
        assertTrue(again.findViewById<ImageButton>(R.id.ib_switcher_three).isSelected)
        assertFalse(again.findViewById<ImageButton>(R.id.ib_switcher_eight).isSelected)
        // No switch has been turned off yet, so no time has been stamped.
        assertTrue(AdStatsUtil.getTimeStamp() == 0L)
        again.findViewById<ImageButton>(R.id.ib_switcher_three).performClick()
        assertTrue(AdStatsUtil.getTimeStamp() > 0L)   // the first turn-off of switches three to six is stamped
    }

    @Test
    fun adChainNodesSitAtTheRunningTotals() {
        // The ad chain is a JSON array stored as a string inside the JSON, hence the escaped
        // quotes. Its intervals 10, 30, 100 and 120 give the running totals 10, 40, 140 and 260.
        SpHelper.getInstance().putString("start_response_data", """{"app_id":"a","ad_chain":"[{\"adType\":2,\"interval\":10},{\"adType\":1,\"interval\":30},{\"adType\":1,\"interval\":100},{\"adType\":2,\"interval\":120}]"}""")
        val page = personalCentre().get()
        // With this data, bar one carries the adType 2 entries, at totals 10 and 260. Bar two
        // carries the adType 1 entries, at 40 and 140.
        assertEquals("10 260", page.findViewById<NodeProgressBar>(R.id.node_progress_bar1).contentDescription)
        assertEquals("40 140", page.findViewById<NodeProgressBar>(R.id.node_progress_bar2).contentDescription)
        SpHelper.getInstance().putString("start_response_data", "")
        // With no stored config there are no nodes, and the bar is hidden.
        assertEquals(View.GONE, personalCentre().get().findViewById<View>(R.id.node_progress_bar1).visibility)
    }

    @Test
    fun permissionGuideShowsTheStepsForItsTypeAndClosesOnATap() {
        // The `type` extra picks which permission's title and steps the guide shows; 3 is the
        // usage-access guide.
        val guide = Robolectric.buildActivity(PermissionGuideSXSDIANActivity::class.java,
            Intent(app, PermissionGuideSXSDIANActivity::class.java).putExtra("type", 3)).setup().get()
        assertEquals("使用情况访问权限", guide.findViewById<TextView>(R.id.tv_permission_title).text.toString())
        assertEquals("找到【使用情况访问权限】并开启", guide.findViewById<TextView>(R.id.tv_guide_tip1).text.toString())
        guide.findViewById<View>(R.id.layout_guide_bg).performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun webPageShowsItsTitleAndCloses() {
        // "about:blank" gives the WebView a page that needs no network.
        val web = Robolectric.buildActivity(WebViewSXSDIANActivity::class.java, Intent(app, WebViewSXSDIANActivity::class.java)
            .putExtra("key_url", "about:blank").putExtra("key_title", "用户协议")).setup().get()
        assertEquals("用户协议", web.findViewById<TextView>(R.id.toolbar_close_title).text.toString())
        web.findViewById<View>(R.id.toolbar_close_iv).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun repairListDropsAnItemOnceItsPermissionIsGrantedAndTheOneKeyRunGoesOn() {
        // The overlay, notification and usage-access permissions start denied, and pinning a
        // widget is supported, so the repair list has items to fix.
        ShadowSettings.setCanDrawOverlays(false)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val controller = Robolectric.buildActivity(MobilePermissionRepairSXSDIANActivity::class.java).setup()
        val repair = controller.get()
        // The number of permissions still to fix, parsed from the counter text.
        fun pending() = repair.findViewById<TextView>(R.id.afh).text.toString().toInt()
        assertEquals(3, pending())   // overlay, notification, widget
        assertEquals("需开启相应权限，才能修复", repair.findViewById<TextView>(R.id.status_text).text.toString())
        repair.findViewById<View>(R.id.uh).performClick()          // one-key fix starts with the overlay
        // The one-key run opens each settings screen for a result, so the next step is triggered
        // by `receiveResult`.
        val overlay = shadowOf(repair).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(repair).receiveResult(overlay, Activity.RESULT_OK, null)   // back from it, the run opens the next
        val usage = shadowOf(repair).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.action)
        // Pause and resume make the page check the permissions again, and the overlay, now
        // granted, drops off the list.
        controller.pause().resume()
        assertEquals(2, pending())
        shadowOf(repair).receiveResult(usage, Activity.RESULT_CANCELED, null)   // the widget is next: pinned, it brings the app back
        assertEquals(SplashSXSDIANActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
