/*
 * Routes the end of a reward video started from the power-inspect screen. When the ad fails to
 * play or is closed with reward value 1, it opens the result screen with option 1 and finishes the
 * inspect activity; other reward values and the remaining callbacks do nothing.
 */
package k.n.a.ui

import com.dornetec.master.view.activity.PowerInspectSXSDIANActivity
import com.dornetec.master.view.activity.ResultSXSDIANActivity
import app.ads.RewardVideoManager

/**
 * 广告监听器
 */
class InspectAdListener(private val activity: PowerInspectSXSDIANActivity) : RewardVideoManager.RewardVideoListener {
    override fun onPlayError(reward: Int) {
        if (reward == 1) {
            ResultSXSDIANActivity.starter.start(
                    context = activity,
                    option = 1)
            activity.finish()
        }
    }

    override fun onClosed(reward: Int) {
        if (reward == 1) {
            ResultSXSDIANActivity.starter.start(
                    context = activity,
                    option = 1)
            activity.finish()
        }
    }
    override fun onCached() {}

    override fun onRewardEarned() {}

    override fun onLoadFailed() {}
}
