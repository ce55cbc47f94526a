/*
 * Reacts to the playback events of one shown rewarded video. It records the ad's mediation result
 * in RewardVideoManager, reports show and click to AnalyticsReporter, and forwards close, play
 * error and reward events to RewardVideoManager.listener. onAdShow has to come first for click
 * reports to carry this ad's sdkName, slotId and ecpm. Close and play error both hand back the
 * rewardValue currently held by RewardVideoManager.
 */
package app.ads

import android.os.Bundle
import android.util.Log
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class RewardVideoInteractionListener(
    private val rewardVideoAd: TTRewardVideoAd
) : TTRewardVideoAd.RewardAdInteractionListener {

    override fun onAdShow() {
        Log.i("TTMediationSDK", "onAdShow")
        val manager = rewardVideoAd.getMediationManager()
        // Without a show ecpm the fields stay as the previous ad left them, or empty strings
        // before any show, and the report below uses those.
        if (manager != null && manager
                .getShowEcpm() != null
        ) {
            Log.i(
                "TTMediationSDK",
                "mTTRewardVideoAd onAdShow  ecpm:" + manager
                    .getShowEcpm()
                    .getEcpm() + "  sdkName:" + manager
                    .getShowEcpm()
                    .getSdkName() +
                        "   slotId:" + manager.getShowEcpm()
                    .getSlotId()
            )
            RewardVideoManager.sdkName =
                manager.getShowEcpm().getSdkName()
            RewardVideoManager.slotId =
                manager.getShowEcpm().getSlotId()
            RewardVideoManager.ecpm = manager.getShowEcpm().getEcpm()

        }

        AnalyticsReporter.report("show",
            RewardVideoManager.sdkName,
            RewardVideoManager.slotId,
            "jilivoid",
            RewardVideoManager.ecpm,
            "iapp")
    }

    override fun onAdVideoBarClick() {
        Log.i("TTMediationSDK", "onAdVideoBarClick")
        // Uses the values saved by onAdShow, so a bar click before any show reports empty strings.
        AnalyticsReporter.report("click",
            RewardVideoManager.sdkName,
            RewardVideoManager.slotId,
            "jilivoid",
            RewardVideoManager.ecpm,
            "iapp")
    }

    override fun onAdClose() {
        Log.i("TTMediationSDK", "onAdClose")
        // listener is lateinit, so it must be assigned before the ad closes or this throws.
        RewardVideoManager.listener.onClosed(rewardValue = RewardVideoManager.rewardValue)
    }

    override fun onVideoComplete() {
        Log.i("TTMediationSDK", "onVideoComplete")
    }

    override fun onVideoError() {
        RewardVideoManager.listener.onPlayError(rewardValue = RewardVideoManager.rewardValue)
        Log.i("TTMediationSDK", "onVideoError")
    }

    /**
     * Calls onRewardEarned only when isRewardValid is true; rewardAmount is not used.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardAmount: Int, rewardBundle: Bundle?) {
        Log.i("TTMediationSDK", "onRewardArrived, extra: ${rewardBundle.toString()}")
        if (isRewardValid) RewardVideoManager.listener.onRewardEarned()
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {

    }

    override fun onSkippedVideo() {
        Log.i("TTMediationSDK", "onSkippedVideo")
    }

}
