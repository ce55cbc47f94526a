/*
 * Handles reward-video outcomes on the one-click power-saving screen. A failed play or a close
 * with reward value 4, the value showAdOrFinish stores in RewardVideoManager.rewardValue, opens
 * the result screen with option 4 and finishes this activity; everything else is ignored.
 */
package k.n.a.ui

import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity
import com.dornetec.master.view.activity.ResultSXSDIANActivity
import app.ads.RewardVideoManager

class PowerSavingAdListener(private val activity: OneClickPowerSavingSXSDIANActivity) :
    RewardVideoManager.RewardVideoListener {

    override fun onPlayError(reward: Int) {
        if (reward == 4) {
            ResultSXSDIANActivity.starter.start(
                    context = activity,
                    option = 4)
            activity.finish()
        }
    }

    override fun onClosed(reward: Int) {
        if (reward == 4) {
            ResultSXSDIANActivity.starter.start(
                    context = activity,
                    option = 4)
            activity.finish()
        }
    }

    override fun onCached() {}
    override fun onRewardEarned() {}
    override fun onLoadFailed() {}
}
