/*
 * Interaction listener for a full-screen video ad that records show-time ecpm data in
 * ResultAdLoader and reports show and click events through AnalyticsReporter. It matches
 * InterstitialAdReporter, except that it writes to ResultAdLoader rather than FullScreenAdHolder
 * and forwards close to ResultAdLoader.listener. Clicks reuse the values stored at show, so
 * onAdShow must run first for a click to carry this ad's data.
 */
package app.ads

import android.util.Log
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class InterstitialAdListener(private val ad: TTFullScreenVideoAd) :
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    override fun onAdClose() {
        // The close callback runs before logging.
        ResultAdLoader.listener?.onClose()
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdClose")
    }

    override fun onAdShow() {
        val manager = ad.mediationManager
        // When the manager or its showEcpm is null, the fields keep the values from an earlier
        // show, or their initial values. Those are what the report below sends.
        if (manager != null && manager.showEcpm != null) {
            Log.i("TTMediationSDK", "InterstitialFullActivity onAdShow  ecpm:${manager.showEcpm.ecpm}  sdkName:${manager.showEcpm.sdkName}   slotId:${manager.showEcpm.slotId}")
            ResultAdLoader.sdkName = manager.showEcpm.sdkName
            ResultAdLoader.slotId = manager.showEcpm.slotId
            ResultAdLoader.ecpm = manager.showEcpm.ecpm
        }
        AnalyticsReporter.report(
            "show",
            ResultAdLoader.sdkName,
            ResultAdLoader.slotId,
            "chaping",
            ResultAdLoader.ecpm,
            "iapp"
        )
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdShow")
    }

    override fun onAdVideoBarClick() {
        Log.e("TTMediationSDK", "InterstitialFullActivity onAdVideoBarClick")
        // Reports the sdkName, slotId and ecpm held in ResultAdLoader, as left by the latest
        // onAdShow.
        AnalyticsReporter.report(
            "click",
            ResultAdLoader.sdkName,
            ResultAdLoader.slotId,
            "chaping",
            ResultAdLoader.ecpm,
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
