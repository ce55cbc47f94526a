/*
 * Holds one scanned network and derives the quoted SSID and an encrypted flag; createArgsList
 * turns these into label and value rows for display.
 */
package com.dornetec.master.bean

import android.content.Context
import java.io.Serializable

/** A Wi-Fi network: [ssid] is the quoted form that WifiConfiguration takes. */
data class WifiItemBean(
    var name: String = "",
    var bssid: String = "",
    var capabilities: String = "",
    var level: Int = 0,
    var frequency: Int = 0,
    var isConnected: Boolean = false
) : Serializable {
    val ssid: String
        get() = "\"" + name + "\""

    val isEncrypt: Boolean
        get() = listOf("WEP", "PSK", "EAP", "SAE").any { capabilities.contains(it) }

    /** The rows that the detail screen lists. */
    fun createArgsList(context: Context): List<WifiDetailBean> = listOf(
        WifiDetailBean("名称", name),
        WifiDetailBean("状态", if (isConnected) "已连接" else "未连接"),
        WifiDetailBean("信号强度", "$level dBm"),
        WifiDetailBean("加密方式", if (isEncrypt) capabilities else "无"),
        WifiDetailBean("频率", "$frequency MHz"),
        WifiDetailBean("MAC地址", bssid)
    )
}
