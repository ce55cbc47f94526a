package com.dornetec.master.bean

/** A row of the Wi-Fi detail list. */
data class WifiDetailBean(val name: String, val value: String)
