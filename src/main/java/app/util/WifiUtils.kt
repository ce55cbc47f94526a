/*
 * wifiManager is looked up through the application context on every access, and getConnectedWifi
 * turns the current connection info into a WifiItemBean.
 */
package app.util

import android.content.Context
import android.net.wifi.WifiManager
import com.dornetec.master.App
import com.dornetec.master.bean.WifiItemBean

/** The Wi-Fi service and the network that the phone is on. */
object WifiUtils {
    val wifiManager: WifiManager
        get() = App.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** The connected network (an empty name when there is none). */
    fun getConnectedWifi(): WifiItemBean {
        @Suppress("DEPRECATION")
        val info = wifiManager.connectionInfo
        // SSIDs come wrapped in quotes. A networkId of -1 means no network is joined, which gives
        // an empty name and isConnected false.
        val name = info?.ssid?.removeSurrounding("\"")?.takeIf { info.networkId != -1 } ?: ""
        return WifiItemBean(name = name, bssid = info?.bssid ?: "", level = info?.rssi ?: 0,
            frequency = info?.frequency ?: 0, isConnected = name.isNotEmpty())
    }
}
