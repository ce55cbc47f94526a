/*
 * Robolectric tests for the Wi‑Fi detail screen. Each test opens the activity with a WifiItemBean
 * under the "wifi" extra, presses the operate button and works the dialog fragment that appears.
 * It then checks toasts, RefreshEvents posted on the default EventBus, the networks WifiManager
 * now holds, or the intent started for the system settings. Every click is followed by idle()
 * because fragment transactions and the work they trigger run on the paused main looper.
 */
package com.dornetec.master

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.event.RefreshEvent
import com.dornetec.master.bean.WifiItemBean
import com.dornetec.master.view.activity.WifiDetailQNSXSDIANActivity
import com.dornetec.master.view.dialog.AlertDialogFragment
import com.dornetec.master.view.dialog.WifiConnectDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WifiDetailTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start, resume and makes it visible, so its views
     * and the button label exist when it returns.
     */
    private fun open(item: WifiItemBean) = Robolectric.buildActivity(WifiDetailQNSXSDIANActivity::class.java,
        Intent(app, WifiDetailQNSXSDIANActivity::class.java).putExtra("wifi", item)).setup().get()

    class Events { val seen = mutableListOf<Any>(); @Subscribe fun on(e: RefreshEvent) { seen += e } }

    @Test
    fun anEncryptedNetworkConnectsWithItsPassword() {
        // The WPA2-PSK capability marks the network as secured, which is why the connect dialog
        // asks for a password.
        val a = open(WifiItemBean(name = "Home", capabilities = "[WPA2-PSK-CCMP][ESS]", level = -50, frequency = 2412))
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView under Robolectric has no view holders until it is measured and laid out;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Home", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.detail_item_value).text)
        val operate = a.findViewById<TextView>(R.id.btn_operate)
        assertEquals("连接", operate.text.toString())
        operate.performClick(); idle()
        // single() fails unless exactly one fragment is attached, so this also checks that no
        // other dialog is open.
        var dialog = a.supportFragmentManager.fragments.single() as WifiConnectDialog
        // First attempt, with the password field left empty.
        dialog.requireView().findViewById<TextView>(R.id.tv_connect).performClick(); idle()
        assertEquals("请输入WiFi密码", ShadowToast.getTextOfLatestToast())
        // The empty attempt must both warn and close the dialog, leaving no fragment behind.
        assertTrue(a.supportFragmentManager.fragments.isEmpty())

        // Registered only now, so the empty attempt cannot add events, and unregistered before the
        // asserts, so the process-wide default bus keeps no subscriber from this test.
        val events = Events().also { EventBus.getDefault().register(it) }
        operate.performClick(); idle()
        dialog = a.supportFragmentManager.fragments.single() as WifiConnectDialog
        dialog.requireView().findViewById<EditText>(R.id.et_wifi_pw).setText("secret123")
        dialog.requireView().findViewById<TextView>(R.id.tv_connect).performClick(); idle()
        EventBus.getDefault().unregister(events)
        assertEquals("连接成功:Home", ShadowToast.getTextOfLatestToast())
        // One successful connection posts exactly one RefreshEvent.
        assertEquals(1, events.seen.size)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The shadowed WifiManager keeps the configurations the app added; single() also proves
        // that only one was added.
        val config = wifi.configuredNetworks.single()
        // WifiConfiguration expects the SSID and ASCII keys wrapped in double quotes, hence the
        // escaped quotes.
        assertEquals("\"Home\"", config.SSID)
        assertEquals("\"secret123\"", config.preSharedKey)
    }

    @Test
    fun aWepNetworkKeepsItsPasswordAsTheWepKey() {
        val a = open(WifiItemBean(name = "Old", capabilities = "[WEP][ESS]", level = -60, frequency = 2437))
        a.findViewById<TextView>(R.id.btn_operate).performClick(); idle()
        val dialog = a.supportFragmentManager.fragments.single() as WifiConnectDialog
        dialog.requireView().findViewById<EditText>(R.id.et_wifi_pw).setText("abcde")
        dialog.requireView().findViewById<TextView>(R.id.tv_connect).performClick(); idle()
        val config = (app.getSystemService(Context.WIFI_SERVICE) as WifiManager).configuredNetworks.single()
        // A WEP network gets the quoted password in key slot 0 and no pre-shared key.
        assertEquals("\"abcde\"", config.wepKeys[0])
        assertEquals(null, config.preSharedKey)
    }

    @Test
    fun aConnectedNetworkOffersTheSystemSettings() {
        // level and frequency keep their defaults; isConnected alone changes what the button
        // offers.
        val a = open(WifiItemBean(name = "Office", capabilities = "[WPA2-PSK-CCMP]", isConnected = true))
        val operate = a.findViewById<TextView>(R.id.btn_operate)
        assertEquals("查看密码", operate.text.toString())
        operate.performClick(); idle()
        // The cast fails the test if the connect dialog appears instead of the alert.
        val dialog = a.supportFragmentManager.fragments.single() as AlertDialogFragment
        assertEquals("无法忘记此网络", dialog.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.requireView().findViewById<TextView>(R.id.tv_yes).performClick(); idle()
        // nextStartedActivity removes and returns the oldest intent this activity started; only
        // its action is compared.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).nextStartedActivity.action)
    }
}
