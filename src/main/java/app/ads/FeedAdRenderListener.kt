/*
 * Places a rendered express feed ad into container and reports its show and click events, keeping
 * the mediation result in NativeAdHolder. The SDK drives the order: onRenderSuccess attaches the
 * ad view and a dislike handler, onAdShow copies sdkName, slotId and ecpm from the show ecpm into
 * NativeAdHolder before reporting, and onAdClick reports whatever those fields hold, so a click's
 * data comes from the latest show.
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

class FeedAdRenderListener(
    private val feedAd: TTFeedAd,
    private val activity: Activity,
    private val container: ViewGroup
) : MediationExpressRenderListener {

    override fun onAdClick() {
        Log.i("TTMediationSDK", "onAdClick")
        // NativeAdHolder is accessed as a single object, so these values come from the most recent
        // onAdShow of any instance.
        AnalyticsReporter.report("click", NativeAdHolder.sdkName, NativeAdHolder.slotId, "xinxiliu",
                NativeAdHolder.ecpm, "iapp", "0", "0")
    }

    override fun onAdShow() {
        Log.i("TTMediationSDK", "onAdShow")
        Log.i("TTMediationSDK", "ad mediaExtraInfo " + feedAd.getMediaExtraInfo())
        val manager = feedAd.getMediationManager()
        // With no show ecpm the old NativeAdHolder values stay in place and are still reported.
        if (manager != null && manager.getShowEcpm() != null) {
            NativeAdHolder.sdkName = manager.getShowEcpm().getSdkName()
            NativeAdHolder.slotId = manager.getShowEcpm().getSlotId()
            NativeAdHolder.ecpm = manager.getShowEcpm().getEcpm()
            Log.i("TTMediationSDK", "InterstitialFullActivity onAdShow  ecpm:" +
                    manager.getShowEcpm().getEcpm() + "  sdkName:"
                        + manager.getShowEcpm().getSdkName() +
                    "   slotId:" + manager.getShowEcpm().getSlotId())
        }
        AnalyticsReporter.report("show", NativeAdHolder.sdkName, NativeAdHolder.slotId, "xinxiliu",
                NativeAdHolder.ecpm, "iapp", "0", "0")
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Log.i("TTMediationSDK", "onRenderFail")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        Log.i("TTMediationSDK", "onRenderSuccess")
        feedAd.setDislikeCallback(activity, FeedAdDislikeCallback(container))
        val adView = feedAd.adView
        if (adView != null) {
            // Detach from a previous parent first, because adding a view that already has a parent
            // throws IllegalStateException.
            if (adView.parent != null) {
                val oldParent: ViewGroup = adView.parent as ViewGroup
                oldParent.removeView(adView)
            }
            container.addView(adView)
        }
    }

    /**
     * Picking a dislike reason empties container, which removes the ad; cancel and show only log.
     */
    class FeedAdDislikeCallback(private val container: ViewGroup) : TTAdDislike.DislikeInteractionCallback {

        override fun onCancel() {
            Log.i("TTMediationSDK", "express dislike 点击了取消")
        }

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            Log.i("TTMediationSDK", "express 点击 $value")
            container.removeAllViews()
        }

        override fun onShow() {
            Log.i("TTMediationSDK", "express dislike 点击show")
        }
    }

}
