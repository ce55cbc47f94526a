/*
 * Moves from the cooling screen to the result screen once its reward video is over.
 */
package app.core.common.view.activity

import app.ads.RewardVideoManager
import com.dornetec.master.view.activity.BatteryCoolingEffectSXSDIANActivity
import com.dornetec.master.view.activity.ResultSXSDIANActivity

/** After the cooling's reward video (value 3) closes or fails, the result page opens. */
class BatteryCoolingRewardListener(private val activity: BatteryCoolingEffectSXSDIANActivity) :
    RewardVideoManager.RewardVideoListener {
    /**
     * A failed play leads to the result page just as a close does.
     */
    override fun onPlayError(rewardValue: Int) = onClosed(rewardValue)

    override fun onClosed(rewardValue: Int) {
        // Other reward values are ignored and leave this screen open.
        if (rewardValue == 3) {
            ResultSXSDIANActivity.starter.start(context = activity, option = 3)
            activity.finish()
        }
    }

    /**
     * Caching, earning and load failures need no action here.
     */
    override fun onCached() {}
    override fun onRewardEarned() {}
    override fun onLoadFailed() {}
}
