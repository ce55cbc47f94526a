/*
 * Loads a full-screen video ad over the held activity and shows it once it is cached. Errors and a
 * successful show go to the optional listener. Ad events during the show go to an
 * InterstitialAdListener that is attached first.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * The interstitial ("chaping"): showAd() loads a full-screen video and shows it over [activity];
 * [listener] hears whether it showed and when it closed (through InterstitialAdListener).
 */
@SuppressLint("StaticFieldLeak")
object ResultAdLoader {
    var activity: Activity? = null
    var listener: ResultAdCallback? = null
    var sdkName = ""
    var slotId = ""
    var ecpm = ""

    interface ResultAdCallback {
        fun onError()
        fun onSuccess()
        fun onIntervalCheck()
        /**
         * Implementing this is optional; the default does nothing.
         */
        fun onClose() {}
    }

    fun showAd() {
        // Without an activity nothing is loaded, reported or called back.
        val host = activity ?: return
        val slot = AdSlot.Builder().setCodeId("YOUR_INTERSTITIAL_CODE_ID").setOrientation(TTAdConstant.VERTICAL).build()
        TTAdSdk.getAdManager().createAdNative(host).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                listener?.onError()
            }

            // The ad is shown only from the cached callback that carries it; this load callback
            // and the no-argument cache callback do nothing.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {}

            override fun onFullScreenVideoCached() {}

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                // A missing ad, or one the mediation layer says is not ready, counts as an error.
                if (ad == null || !ad.mediationManager.isReady) {
                    listener?.onError()
                    return
                }
                // Attached before showing, so no show or close event is missed.
                ad.setFullScreenVideoAdInteractionListener(InterstitialAdListener(ad))
                ad.showFullScreenVideoAd(host)
                listener?.onSuccess()
            }
        })
        // Reported as a request right after loading starts.
        AnalyticsReporter.report("request", "GroMore", "YOUR_INTERSTITIAL_CODE_ID", "chaping", "", "iapp")
    }
}
