/*
 * Drives the end of the one-click power-saving animation. As each item's animator finishes, its
 * row is hidden and a random 10 to 19 minutes is added to the activity's remaining time. Only
 * rl_item_seven, after a 500 ms pause, moves on to showAdOrFinish.
 */
package k.n.a.ui

import android.animation.Animator
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dornetec.master.R
import com.dornetec.master.view.activity.OneClickPowerSavingSXSDIANActivity
import com.dornetec.master.view.activity.ResultSXSDIANActivity
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import app.lifecycle.AppState
import java.util.Random

/**
 * 动画监听器
 */
class PowerAnimationListener(
    private val layout: RelativeLayout,
    private val activity: OneClickPowerSavingSXSDIANActivity
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        // nextInt(10) yields 0 to 9; with timeLeft 120 and a draw of 3, the label is formatted
        // from 133.
        val randomMinutes = Random().nextInt(10) + 10
        layout.visibility = View.GONE
        
        activity.timeLeft = activity.timeLeft + randomMinutes
        activity.findViewById<TextView>(R.id.tv_time_left).text = activity.formatTime(activity.timeLeft!!)

        if (layout == activity.findViewById<RelativeLayout>(R.id.rl_item_seven)) {
            Handler().postDelayed({ showAdOrFinish(activity) }, 500)
        }
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

    companion object {
        fun showAdOrFinish(activity: OneClickPowerSavingSXSDIANActivity) {
            // On a launch that is not the first, the result screen opens with option 4 at once; on
            // the first launch this method shows a reward video and does not open the result
            // screen itself.
            if (!AppState.firstLaunch) {
                ResultSXSDIANActivity.starter.start(
                    context = activity,
                    option = 4
                )
                activity.finish()
            } else if (AppState.firstLaunch) {
                RewardVideoManager.rewardValue = 4
                val ttRewardVideoAd = RewardVideoManager.rewardVideoAd
                if (ttRewardVideoAd == null) {
                    Log.i(
                        "TTMediationSDK",
                        "请先加载广告或等待广告加载完毕后再调用show方法"
                    )
                }
                // If the ad is missing or not ready, only the log line above is written and the
                // screen stays as it is.
                if (ttRewardVideoAd != null && ttRewardVideoAd.mediationManager.isReady) {
                    ttRewardVideoAd.setRewardAdInteractionListener(
                        RewardVideoInteractionListener(ttRewardVideoAd))
                    ttRewardVideoAd.showRewardVideoAd(activity)
                }
            }
        }
    }
}
