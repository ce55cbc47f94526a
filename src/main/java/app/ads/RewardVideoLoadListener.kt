/*
 * Receives rewarded video load results and decides whether to play the ad at once or notify the
 * caller. The ad is stored in RewardVideoManager on both load and cache. On cache, showWhenCached
 * chooses between showing immediately through showRewardVideo and calling listener.onCached.
 */
package app.ads

import android.app.Activity
import android.util.Log
import app.lifecycle.AppState
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class RewardVideoLoadListener : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, msg: String?) {
        Log.i("TTMediationSDK", "onError code = $code msg = $msg")
        RewardVideoManager.listener.onLoadFailed()

    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        Log.i("TTMediationSDK", "onRewardVideoAdLoad")
        RewardVideoManager.rewardVideoAd = ad
    }

    override fun onRewardVideoCached() {
        Log.i("TTMediationSDK", "onRewardVideoCached")
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        Log.i("TTMediationSDK", "onRewardVideoCached")
        RewardVideoManager.rewardVideoAd = ad

        if (RewardVideoManager.showWhenCached) {
            // With showWhenCached true, activity must already be set or the !! throws. When
            // AppState.firstLaunch is false, the cached ad is kept but neither shown nor passed to
            // the listener.
            val activity = RewardVideoManager.activity!!
            val rewardValue = RewardVideoManager.rewardValue
            if (AppState.firstLaunch) {
                this.showRewardVideo(activity, rewardValue)
            }
        } else {
            RewardVideoManager.listener.onCached()
        }

    }

    private fun showRewardVideo(activity: Activity, rewardValue: Int) {
        RewardVideoManager.rewardValue = rewardValue
        if (RewardVideoManager.rewardVideoAd == null) {
            Log.i("TTMediationSDK", "请先加载广告或等待广告加载完毕后再调用show方法")
        }

        RewardVideoManager.rewardVideoAd?.let { rewardVideoAd ->
            if (!rewardVideoAd.getMediationManager().isReady()) {
                return // 如果广告未准备就绪，则退出，不执行显示逻辑
            }

            // The interaction listener is attached before showing so the show callback reaches it.
            rewardVideoAd.setRewardAdInteractionListener(RewardVideoInteractionListener(rewardVideoAd))
            rewardVideoAd.showRewardVideoAd(activity)
        }
    }
}
