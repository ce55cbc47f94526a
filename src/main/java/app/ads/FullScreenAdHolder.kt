/*
 * Singleton slot for the current full-screen video ad, plus the sdkName, slotId and ecpm recorded
 * when it shows.
 */
package app.ads

import android.annotation.SuppressLint
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

@SuppressLint("StaticFieldLeak")
object FullScreenAdHolder {
    var ad: TTFullScreenVideoAd? = null
    var sdkName = ""
    var slotId = ""
    var ecpm = ""
    var initialized = false

}
