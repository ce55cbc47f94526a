/*
 * Hands the callback, synchronously on the caller's thread, the id from FlowFormatter.getOpenUdid,
 * or an empty string when that is null.
 */
package com.dornetec.master.utils

import android.content.Context
import app.util.FlowFormatter

/**
 * The device ids for the back end. The MSA OAID service is not part of this build, so the ids are
 * the system's ANDROID_ID.
 */
class MiitHelper(private val callback: (String) -> Unit) {
    fun getDeviceIds(context: Context) {
        callback(FlowFormatter.getOpenUdid(context) ?: "")
    }
}
