/*
 * Runs a timed battery-cooling screen: initViews() shows the temperature passed in the intent,
 * animates it down over three seconds, lets snowflakes fall over a FallingView and loads a reward
 * video. A countdown of 5 then ends the screen, showing the reward ad on first launch when one is
 * ready, or otherwise opening ResultSXSDIANActivity with 3, and finishing in both cases. onStop()
 * pauses the countdown, and each onResume() after the first resumes it.
 */
package com.dornetec.master.view.activity

import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.lifecycle.AppState
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import app.util.CountdownTimer
import app.util.TimerControl
import app.core.common.view.activity.BatteryCoolingRewardListener
import app.core.common.widget.falling.FallingConfig
import app.core.common.widget.falling.FallingPreDrawListener
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.widget.fallingview.FallingView

class BatteryCoolingEffectSXSDIANActivity : BaseActivity() {
    /**
     * False until the first onResume(), which follows initViews() starting the countdown; that
     * first call skips resume(), so only a return after onStop() triggers it.
     */
    var hasResumed = false
    private var tag = "SavingAnimationActivity"
    var countdown: TimerControl? = null

    fun onCloseClicked(view: View) {
        finish()
    }

    /**
     * Counts the battery temperature (°C) down by 5 over the animation, ignoring the animator's
     * own value: from 40, fraction 0.5 shows 38 and the end shows 35.
     */
    protected fun onTemperatureUpdate(evaluator: IntEvaluator, temperature: Int, it: ValueAnimator){
        val tmpTemp =
            evaluator.evaluate(it.animatedFraction, temperature, temperature - 5)!!
        findViewById<TextView>(R.id.tv_temperature).text= tmpTemp.toString()
    }



    /**
     * Callers must be on API 24 (Android N) or later, as the annotation requires.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        findViewById<TextView>(R.id.toolbar_close_title).setText("电池降温")
        findViewById<TextView>(R.id.toolbar_close_title).setTextColor(ContextCompat.getColor(this,R.color.battery_cooling_title))
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener { onCloseClicked(it) }
        val listener = BatteryCoolingRewardListener(this)
        // These properties are reached through the type name and so are shared; opening this
        // screen replaces the listener and activity that any earlier screen set.
        RewardVideoManager.listener = listener
        RewardVideoManager.activity = this
        RewardVideoManager.loadRewardVideo()
        val extras = intent.extras
        // The launching intent must carry extras; a missing temperature key reads as 0, per
        // Bundle.getInt.
        var temperature = extras!!.getInt("temperature")
        findViewById<TextView>(R.id.tv_temperature).text = temperature.toString()
        val anim = ValueAnimator.ofInt(temperature, 50)
        val evaluator = IntEvaluator()
        anim.addUpdateListener {
            onTemperatureUpdate(evaluator,temperature,it)
        }
        // Over these 3000 ms the shown value moves from temperature to temperature minus 5, e.g.
        // from 40 down to 35.
        anim.duration = 3000
        anim.start()
        val builder = FallingConfig.Builder(ContextCompat.getDrawable(this, R.mipmap.ic_snow))
        builder.count = 10
        builder.bitmap = FallingConfig.scaleBitmap(builder.bitmap, 80, 80)
        builder.isRotating = true
        builder.isSwinging = true
        builder.isFlipping = true
        builder.isDrifting = true
        val config = FallingConfig(builder)
        val view = findViewById<FallingView>(R.id.fallingView)
        view.viewTreeObserver.addOnPreDrawListener(FallingPreDrawListener(view, 20, config))
        // Both branches of onFinish() call finish(), whether or not an ad was shown, and the timer
        // is stopped afterwards.
        countdown = object : CountdownTimer(5) {
            override fun onFinish() {
                if (AppState.firstLaunch) {
                    val activity: BatteryCoolingEffectSXSDIANActivity = this@BatteryCoolingEffectSXSDIANActivity
                    if (AppState.firstLaunch) {
                        // rewardValue is set before the readiness check, so it is 3 even when no
                        // ad ends up shown.
                        RewardVideoManager.rewardValue = 3
                        if (RewardVideoManager.rewardVideoAd == null) {
                            Log.i(
                                "TTMediationSDK",
                                "请先加载广告或等待广告加载完毕后再调用show方法"
                            )
                        }
                        val mTTAd = RewardVideoManager.rewardVideoAd
                        // The ad is shown only when it is loaded and its mediation manager reports
                        // ready; otherwise the screen just closes.
                        if (mTTAd != null && mTTAd.mediationManager.isReady) {
                            mTTAd.setRewardAdInteractionListener(RewardVideoInteractionListener(mTTAd))
                            mTTAd.showRewardVideoAd(activity)
                        }
                    }
                    finish()
                } else {
                    ResultSXSDIANActivity.starter.start(this@BatteryCoolingEffectSXSDIANActivity, 3)
                    finish()
                }
                Log.i(tag, "finishTime")
                if (countdown != null) {
                    countdown!!.stop()
                }
            }

            override fun onTick(sencond: Long) {
                Log.i(tag, "second$sencond")
            }
        }
        countdown?.let {
            it.start()
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasResumed) {
            Log.i(tag, "onResume进来了")
            // 在这里执行从后台切换到前台时需要的操作
            if (countdown != null) {
                (countdown!!).resume()
            }
        }
        hasResumed = true
    }

    override fun onStop() {
        super.onStop()
        Log.i(tag, "onStop暂停了")
        if (countdown != null) {
            (countdown!!).pause()
        }
    }

    override fun getLayoutId(): Int= R.layout.activity_battery_cooling_effect_sxsdian
}
