/*
 * Process-wide singleton holding the latest feed ad, an optional Context, the callback
 * FeedAdLoader reports to, and sdkName, slotId and ecpm strings.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.sdk.openadsdk.TTFeedAd

@SuppressLint("StaticFieldLeak")
object FeedAdHolder {
    var context: Context? = null
    var feedAd: TTFeedAd? = null
    /**
     * Must be assigned before any load result arrives, or reading this lateinit property throws.
     */
    lateinit var callback: FeedAdCallback
    var sdkName = ""
    var slotId = ""
    var ecpm = ""

    interface FeedAdCallback {
        fun onError()
        fun onSuccess()
    }

}
