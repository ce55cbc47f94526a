/*
 * Shows an estimated duration derived from AppState.retryInterval, starts loading a reward video,
 * and runs a countdown of 5 that reveals four images one by one. When the countdown finishes, it
 * shows the reward ad if AppState.firstLaunch is true and the ad's mediation manager is ready.
 * Otherwise it opens ResultSXSDIANActivity with 2 and finishes. onDestroy stops the countdown.
 */
package com.dornetec.master.view.activity

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import app.lifecycle.AppState
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import app.util.CountdownTimer
import app.util.DateFormatUtils
import app.util.TimerControl
import app.view.listener.IntelligentRegulationRewardListener
import app.util.PermissionUtils

class IntelligentRegulationSXSDIANActivity : BaseActivity() {
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_intelligent_regulation
    }

    /**
     * Held in a field so onFinish and onDestroy can stop it.
     */
    private var countDownTimer: TimerControl? = null
    private var tag = "IntelligentRegulationActivity"

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Opens this activity through PermissionUtils.startActivity, passing false and null.
            PermissionUtils.startActivity(context, IntelligentRegulationSXSDIANActivity::class.java, false, null)
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        // The listener and activity are assigned to RewardVideoManager before loadRewardVideo is
        // called.
        RewardVideoManager.listener = IntelligentRegulationRewardListener(this)
        RewardVideoManager.activity = this
        RewardVideoManager.loadRewardVideo()
        // The factor is 18.8 above 20 and 10.5 otherwise. Example: 30 gives 564.0, so 564 is
        // passed, and 10 gives 105.
        getCachedView<TextView>(R.id.tv_time).text = DateFormatUtils.formatDuration((AppState.retryInterval * if (AppState.retryInterval > 20) 18.8 else 10.5).toLong().toInt()).toString()
        val totalTime = 5L
        // The CountdownTimer is built with a total of 5.
        countDownTimer = object : CountdownTimer(totalTime) {
            override fun onFinish() {
                Log.i(tag, "finishTime")
                countDownTimer?.stop()
                // The ad is shown only on first launch with a ready mediation manager. In that
                // path rewardValue is set to 2 and the activity is not finished here. Every other
                // case opens the result screen and finishes.
                if (AppState.firstLaunch) {
                    if (RewardVideoManager.rewardVideoAd?.mediationManager != null &&  RewardVideoManager.rewardVideoAd?.mediationManager!!.isReady){
                        val activity = this@IntelligentRegulationSXSDIANActivity
                        if (!AppState.firstLaunch) {
                            return
                        }
                        RewardVideoManager.rewardValue = 2
                        if (RewardVideoManager.rewardVideoAd == null) {
                            Log.i("TTMediationSDK", "请先加载广告或等待广告加载完毕后再调用show方法")
                        }
                        val rewardVideoAd = RewardVideoManager.rewardVideoAd
                        if (rewardVideoAd == null || !rewardVideoAd.mediationManager.isReady) {
                            return
                        }
                        // A new interaction listener wrapping this ad is attached before the ad is
                        // shown.
                        rewardVideoAd.setRewardAdInteractionListener(RewardVideoInteractionListener(rewardVideoAd))
                        rewardVideoAd.showRewardVideoAd(activity)
                    }else{
                        ResultSXSDIANActivity.start(this@IntelligentRegulationSXSDIANActivity, 2)
                        finish()
                    }
                }else{
                    ResultSXSDIANActivity.start(this@IntelligentRegulationSXSDIANActivity, 2)
                    finish()
                }

            }

            // Ticks 4, 3, 2 and 1 each reveal one image in that order; any other value changes
            // nothing.
            override fun onTick(second: Long) {
                Log.i(tag, "second$second")
                if (second == 4L) {
                    getCachedView<ImageView>(R.id.iv_isSuccess).visibility = View.VISIBLE
                } else if (second == 3L) {
                    getCachedView<ImageView>(R.id.iv_is).visibility = View.VISIBLE
                } else if (second == 2L) {
                    getCachedView<ImageView>(R.id.iv_release).visibility = View.VISIBLE
                } else if (second == 1L) {
                    getCachedView<ImageView>(R.id.iv_keep).visibility = View.VISIBLE
                }
            }
        }
        countDownTimer.let { // 倒计时开始.
            it?.start()
        }

    }

    /**
     * Returns the cached view or looks it up by id. A missing id is not cached, and the null
     * result is cast to T.
     */
    private fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (null == view) {
            view = findViewById<T>(id)
            if (null != view) {
                viewCache[id] = view
            }
        }

        return view as T
    }

    /**
     * Stops the countdown if the activity is destroyed before it finishes.
     */
    override fun onDestroy() {
        countDownTimer?.stop()
        super.onDestroy()
    }

}
