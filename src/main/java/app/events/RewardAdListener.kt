/*
 * Handles reward-video callbacks for a battery fragment. Load and play failures show a toast,
 * closing opens the money-making page, and a cached ad is shown right away on first launch. It
 * reads and writes the shared RewardVideoManager state, setting its reward value and attaching a
 * fresh interaction listener before each show.
 */
package app.events

import android.util.Log
import app.lifecycle.AppState
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import app.util.PermissionUtils
import com.dornetec.master.view.activity.MoneyMakingPageSXSDIANActivity
import com.dornetec.master.view.fragment.BatteryFragment
import app.util.ToastUtil

class RewardAdListener(val fragment: BatteryFragment) : RewardVideoManager.RewardVideoListener {

    override fun onRewardEarned() {
    }

    override fun onClosed(rewardValue: Int) {
        // Any close, whatever the reward value, opens the money-making page. requireActivity throws
        // IllegalStateException if the fragment is detached by then.
        PermissionUtils.startActivity(fragment.requireActivity(), MoneyMakingPageSXSDIANActivity::class.java, false, null)

    }

    override fun onLoadFailed() {
        ToastUtil.show("加载失败")

    }

    override fun onPlayError(rewardValue: Int) {
        ToastUtil.show("加载失败")
    }

    override fun onCached() {
        // Shows the failure toast and stops unless an ad is loaded and its mediation manager
        // reports it ready.
        if (RewardVideoManager.rewardVideoAd?.mediationManager != null && RewardVideoManager.rewardVideoAd!!.mediationManager.isReady) {
        } else {
            ToastUtil.show("加载失败")
            return
        }
        fragment.requireActivity().run {

            // Outside first launch, a cached ad is left unshown here.
            if (AppState.firstLaunch) {

                RewardVideoManager.rewardValue = 2

                if (RewardVideoManager.rewardVideoAd == null) {
                    Log.i("TTMediationSDK", "请先加载广告或等待广告加载完毕后再调用show方法")
                } else {
                    //mediation中判断是否有缓存，决定是否调用show
                    if (RewardVideoManager.rewardVideoAd!!.mediationManager.isReady) {
                        // The listener is set before showRewardVideoAd so its callbacks are in
                        // place when playback starts.
                        RewardVideoManager.rewardVideoAd!!.setRewardAdInteractionListener(RewardVideoInteractionListener(RewardVideoManager.rewardVideoAd!!))
                        RewardVideoManager.rewardVideoAd!!.showRewardVideoAd(this)
                    }
                }

            }
        }
    }

}
