/*
 * Connects the ad SDK's express render callbacks to the page. Once rendering succeeds, the ad view
 * moves into container and a dislike handler is attached, while show and click events go to
 * AnalyticsReporter. Only onAdShow refreshes the ResultFeedAdHolder fields, so it must run before
 * onAdClick for a click report to carry the current ad's sdkName, slotId and ecpm.
 */
package app.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

/**
 * Renders one feed ad into container. Its show and click reports read the ecpm fields stored in
 * ResultFeedAdHolder.
 */
class FeedAdRenderHandler(
    private val feedAd: TTFeedAd,
    private val activity: Activity,
    private val container: ViewGroup
) : MediationExpressRenderListener {

    override fun onAdClick() {
        Log.i("TTMediationSDK", "onAdClick")
        // Reports whatever ResultFeedAdHolder holds at click time, which is what the last onAdShow
        // stored, or the earlier contents if that show had no ecpm data.
        AnalyticsReporter.report("click",
            ResultFeedAdHolder.sdkName,
            ResultFeedAdHolder.slotId,
            "xinxiliu",
            ResultFeedAdHolder.ecpm,
            "iapp",
            "0",
            "0")
    }

    override fun onAdShow() {
        Log.i("TTMediationSDK", "onAdShow")
        Log.i("TTMediationSDK", "ad mediaExtraInfo ${feedAd.mediaExtraInfo}")

        val manager = feedAd.getMediationManager()
        // When showEcpm is null the fields keep their previous values, and the show report below
        // still goes out with them.
        if (manager != null && manager.showEcpm != null) {
            ResultFeedAdHolder.sdkName = manager.showEcpm.getSdkName()
            ResultFeedAdHolder.slotId = manager.showEcpm.getSlotId()
            ResultFeedAdHolder.ecpm = manager.showEcpm.getEcpm()
            Log.i(
                "TTMediationSDK",
                "InterstitialFullActivity onAdShow  ecpm:" +
                        manager.showEcpm.getEcpm() + "  sdkName:"
                        + manager.showEcpm.getSdkName() +
                        "   slotId:" + manager.showEcpm.getSlotId()
            )
        }

        AnalyticsReporter.report("show",
            ResultFeedAdHolder.sdkName,
            ResultFeedAdHolder.slotId,
            "xinxiliu",
            ResultFeedAdHolder.ecpm,
            "iapp",
            "0",
            "0")

    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Log.i("TTMediationSDK", "onRenderFail")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        Log.i("TTMediationSDK", "onRenderSuccess")
        // The dislike callback gets the same container, so picking a reason clears the ad out of
        // it.
        feedAd.setDislikeCallback(activity, ExpressDislikeCallback(container))
        val adView = feedAd.adView
        if (adView != null) {
            // An Android View can have only one parent, so addView would throw
            // IllegalStateException if the ad view were still attached somewhere else.
            if (adView.parent != null) {
                val oldParent: ViewGroup = adView.parent as ViewGroup
                oldParent.removeView(adView)
            }
            // A null adView leaves the container untouched, and onRenderFail likewise only logs.
            container.addView(adView)
        }
    }

    /**
     * Removes every child of container when the user picks a dislike reason; cancel and show only
     * log.
     */
    class ExpressDislikeCallback(private val container: ViewGroup) :
        TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            Log.i("TTMediationSDK", "express 点击 $value")
            container.removeAllViews()
        }

        override fun onCancel() {
            Log.i("TTMediationSDK", "express dislike 点击了取消")
        }

        override fun onShow() {
            Log.i("TTMediationSDK", "express dislike 点击show")
        }
    }
}
