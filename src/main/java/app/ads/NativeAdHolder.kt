/*
 * Singleton holding the latest native ad, an optional Context, the callback NativeAdLoader
 * notifies, and ecpm details.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.sdk.openadsdk.TTFeedAd

@SuppressLint("StaticFieldLeak")
object NativeAdHolder {
    var context: Context? = null
    var nativeAd: TTFeedAd? = null
    /**
     * Must be set before NativeAdLoader receives any result, or this lateinit read throws.
     */
    lateinit var callback: NativeAdCallback
    var sdkName = ""
    var slotId = ""
    var ecpm = ""

    interface NativeAdCallback {
        fun onError()
        fun onSuccess()
    }

}
