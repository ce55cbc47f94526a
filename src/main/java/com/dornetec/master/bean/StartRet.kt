package com.dornetec.master.bean

import com.google.gson.annotations.SerializedName

/** The app's config from the back end (stored as JSON under start_response_data). */
data class StartRet(
    @SerializedName("app_id") val appId: String? = null,
    @SerializedName("ad_switch") val adSwitch: Int? = null,
    /** A JSON array, as a string, of {adType, interval, number}. */
    @SerializedName("ad_chain") val adChain: String? = null
)
