package com.dornetec.master.bean

import com.google.gson.annotations.SerializedName

/** The app's config from the back end (stored as JSON under start_response_data). */
data class StartRet(
    val id: Int? = null,
    val upgrade: String? = null,
    @SerializedName("app_id") val appId: String? = null,
    @SerializedName("pkg_name") val pkgName: String? = null,
    @SerializedName("app_name") val appName: String? = null,
    @SerializedName("ad_switch") val adSwitch: Int? = null,
    @SerializedName("ad_delay") val adDelay: Int? = null,
    /** A JSON array, as a string, of {adType, interval, number}. */
    @SerializedName("ad_chain") val adChain: String? = null,
    @SerializedName("click_trigger") val clickTrigger: Int? = null,
    @SerializedName("close_rate") val closeRate: Int? = null,
    @SerializedName("check_flag") val checkFlag: Int? = null,
    @SerializedName("force_upgrade") val forceUpgrade: String? = null,
    @SerializedName("download_link") val downloadLink: String? = null
)
