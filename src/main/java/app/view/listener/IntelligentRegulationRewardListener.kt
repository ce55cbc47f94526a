/*
 * Only reward value 2 leads anywhere. A failed play is handled like a close, so either way the
 * user reaches the result page with option 2 and the activity finishes. Other reward values and
 * the remaining callbacks do nothing.
 */
package app.view.listener

import app.ads.RewardVideoManager
import com.dornetec.master.view.activity.IntelligentRegulationSXSDIANActivity
import com.dornetec.master.view.activity.ResultSXSDIANActivity

/** After the regulation's reward video (value 2) closes or fails, the result page opens. */
class IntelligentRegulationRewardListener(private val activity: IntelligentRegulationSXSDIANActivity) :
    RewardVideoManager.RewardVideoListener {
    override fun onPlayError(rewardValue: Int) = onClosed(rewardValue)

    override fun onClosed(rewardValue: Int) {
        if (rewardValue == 2) {
            ResultSXSDIANActivity.starter.start(context = activity, option = 2)
            activity.finish()
        }
    }

    override fun onCached() {}
    override fun onRewardEarned() {}
    override fun onLoadFailed() {}
}
