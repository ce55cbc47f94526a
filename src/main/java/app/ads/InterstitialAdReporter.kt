/*
 * Interaction listener that FullScreenVideoLoader attaches just before a full-screen video ad is
 * shown. On show it copies the ad's showEcpm sdkName, slotId and ecpm into FullScreenAdHolder and
 * sends a show report. On click it sends a click report built from those same stored fields.
 * Close, skip and completion are only logged.
 */
package app.ads

import android.util.Log
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class InterstitialAdReporter(private val ad: TTFullScreenVideoAd) :
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onAdClose() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdClose")
    }

    override fun onAdShow() {
        val manager = ad.mediationManager
        // If the manager or showEcpm is null, the holder keeps whatever an earlier show stored, or
        // its initial values, and the report below sends those.
        if (manager != null && manager.showEcpm != null) {
            Log.i("TTMediationSDK", "InterstitialFullActivity onAdShow  ecpm:${manager.showEcpm.ecpm}  sdkName:${manager.showEcpm.sdkName}   slotId:${manager.showEcpm.slotId}")
            FullScreenAdHolder.sdkName = manager.showEcpm.sdkName
            FullScreenAdHolder.slotId = manager.showEcpm.slotId
            FullScreenAdHolder.ecpm = manager.showEcpm.ecpm
        }
        AnalyticsReporter.report(
            "show",
            FullScreenAdHolder.sdkName,
            FullScreenAdHolder.slotId,
            "chaping",
            FullScreenAdHolder.ecpm,
            "iapp"
        )
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdShow")
    }

    override fun onAdVideoBarClick() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdVideoBarClick")
        // No fresh lookup happens here, so the click report depends on onAdShow having filled the
        // holder fields.
        AnalyticsReporter.report(
            "click",
            FullScreenAdHolder.sdkName,
            FullScreenAdHolder.slotId,
            "chaping",
            FullScreenAdHolder.ecpm,
            "iapp"
        )
    }

    override fun onSkippedVideo() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onSkippedVideo")
    }

    override fun onVideoComplete() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onVideoComplete")
    }
}
