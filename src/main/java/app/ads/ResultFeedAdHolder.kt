/*
 * Shared slots for a feed ad: the loaded ad, a context, its source's name, slot and eCPM, and the
 * callback that hears the load result.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.sdk.openadsdk.TTFeedAd

@SuppressLint("StaticFieldLeak")
object ResultFeedAdHolder {

    /**
     * Must be assigned before any load callback fires, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: FeedLoadCallback

    /**
     * Starts null and holds whichever ad was stored last.
     */
    var feedAd: TTFeedAd? = null

    var context: Context? = null

    var sdkName = ""
    var slotId = ""
    var ecpm = ""

    interface FeedLoadCallback {
        fun onSuccess()
        fun onError()
    }
}
