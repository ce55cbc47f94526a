/*
 * Runs a timed battery "optimization" screen. initViews starts a spinning icon, requests a reward
 * video, reads and logs battery properties, and shows a time estimate. It then posts a
 * self-reposting runnable every 100 ms that advances a circular progress bar. At set counts the
 * runnable animates an icon, starts a row's ProgressWheel and once lowers the window brightness.
 * Each wheel's callback leads through onWheelProgress to a delayed slide-out of its row. Views
 * come through the findCachedView cache, and onDestroy stops the runnable and the spinner.
 */
package com.dornetec.master.view.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.widget.CircleProgressBar
import com.dornetec.master.widget.ProgressWheel

import app.util.PermissionUtils

import java.util.LinkedHashMap

import app.ads.RewardVideoManager
import app.common.base.lifecycle.ui.OptionFiveAnimationListener
import app.common.base.lifecycle.ui.OptionFourAnimationListener
import app.common.base.lifecycle.ui.OptionOneAnimationListener
import app.common.base.lifecycle.ui.OptionSixAnimationListener
import app.common.base.lifecycle.ui.OptionThreeAnimationListener
import app.common.base.lifecycle.ui.OptionTwoAnimationListener
import k.n.a.ui.PowerAnimationListener
import k.n.a.ui.PowerSavingAdListener

class OneClickPowerSavingSXSDIANActivity : BaseActivity() {
    private val logTag = "OneClickPowerSavingActivity"

    /**
     * Tick counter for the circular bar, shared by every run of progressTask and compared against
     * the milestone counts in its when block.
     */
    private var progress = 0

    private var spinAnimator: ObjectAnimator? = null

    /**
     * Maps view ids to views already found, so the many findCachedView calls on each tick skip
     * repeated findViewById lookups.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val handler = Handler()

    /**
     * A placeholder until initViews replaces it. It is a var so the replacement lambda can re-post
     * itself through this field, and so onDestroy can remove whichever runnable is current.
     */
    private var progressTask = Runnable {
        doNothing()
    }

    /**
     * Holds the estimate in minutes, the unit formatTime expects.
     */
    internal var timeLeft = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_one_click_power_saving
    }

    /**
     * The BatteryManager property reads below are why this method is limited to API N and above.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        // Set the title
        (findCachedView(R.id.toolbar_close_title) as TextView).text = "优化中"
        (findCachedView(R.id.toolbar_close_title) as TextView).setTextColor(ContextCompat.getColor(this, R.color.color_ffffff))
        (findCachedView(R.id.toolbar_close_iv) as ImageView).setOnClickListener { closeActivity(this, it) }

        // Rotates the ring image through one full turn per second, linearly and without end; only
        // onDestroy cancels it.
        spinAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.iv_zhuanquan) as ImageView, "rotation", 0f, 360f)
        spinAnimator?.duration = 1000
        spinAnimator?.repeatCount = ValueAnimator.INFINITE
        spinAnimator?.repeatMode = ValueAnimator.RESTART
        spinAnimator?.interpolator = LinearInterpolator()
        spinAnimator?.start()

        //广告加载及回调
        RewardVideoManager.listener = PowerSavingAdListener(this)
        // The listener and activity are assigned before loadRewardVideo is called, so they are
        // already in place when the load starts.
        RewardVideoManager.activity = this
        RewardVideoManager.loadRewardVideo()

        // Get battery information
        val batteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Current remaining power percentage
        val batteryCapacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        // Current remaining capacity (mAH)
        val btChargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        // Current remaining capacity (nWh)
        val btEnergyCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER).toLong()
        // Instantaneous current (mA)
        val btCurrentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)
        // Average current (mA)
        val btCurrentAverage = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)
        // Charging status is read but not used
        batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)

        Log.d(logTag, "剩余电量百分比 batteryCapacity: $batteryCapacity")
        Log.d(logTag, "当前剩余容量(mAH) batteryChargeCounter: $btChargeCounter")
        Log.d(logTag, "当前剩余能量(nWH) batteryEnergyCounter: $btEnergyCounter")
        Log.d(logTag, "瞬时电流(mA)  batteryCurrentNow: $btCurrentNow")
        Log.d(logTag, "平均电流(mA)  batteryCurrentAverage: $btCurrentAverage")

        // Usage time
        val usageTime: Long = (batteryCapacity * 38.8).toLong()
        // Example: a capacity of 50 gives 50 × 38.8 = 1940.0, which toLong truncates to 1940.
        // formatTime then shows 32 hours 20 minutes.
        Log.d(logTag, "使用时间: $usageTime")
        timeLeft = usageTime.toInt()
        (findCachedView(R.id.tv_time_left) as TextView).text = formatTime(timeLeft)

        // Update progress every 100 ms until completed
        progressTask = Runnable {
            (findCachedView(R.id.my_progress) as CircleProgressBar?)!!.progress = progress
            // The bar is set before the increment, so it lags the counter by one. The else branch
            // sets the final value.
            progress++

            if (progress < (findCachedView(R.id.my_progress) as CircleProgressBar?)!!.maxProgress) {
                // Re-posts only while below maxProgress, so each run schedules at most one next
                // run. The milestone checks below compare the already-incremented counter, so
                // count 8 is handled on the eighth run, about 800 ms after the first post.
                handler.postDelayed(progressTask, 100)
                when (progress) {
                    // Each milestone pairs one floating icon with one list row. The icon's end
                    // offset and duration differ per row, and each row's wheel starts at the same
                    // moment its icon begins moving.
                    8 -> optimizeItem(findCachedView(R.id.iv_main_opt_3) as ImageView, 0f, 350f, 2000, OptionThreeAnimationListener(this), findCachedView(R.id.rl_item_one) as RelativeLayout, findCachedView(R.id.progress_wheel_one) as ProgressWheel, findCachedView(R.id.iv_opt_pending_one) as ImageView)
                    24 -> optimizeItem(findCachedView(R.id.iv_main_opt_5) as ImageView, -350f, 280f, 2000, OptionFiveAnimationListener(this), findCachedView(R.id.rl_item_two) as RelativeLayout, findCachedView(R.id.progress_wheel_two) as ProgressWheel, findCachedView(R.id.iv_opt_pending_two) as ImageView)
                    40 -> optimizeItem(findCachedView(R.id.iv_main_opt_4) as ImageView, 450f, -220f, 1500, OptionFourAnimationListener(this), findCachedView(R.id.rl_item_three) as RelativeLayout, findCachedView(R.id.progress_wheel_three) as ProgressWheel, findCachedView(R.id.iv_opt_pending_three) as ImageView)
                    44 -> {
                        // The target brightness is 40 on a 0–255 scale, 40/255 ≈ 0.157 as a window
                        // fraction.
                        val progressFloat = (40 / 255.toFloat())
                        // If the setting is missing, systemBrightness stays 0 and the window brightness is
                        // left unchanged.
                        var systemBrightness = 0
                        try {
                            systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                        } catch (e: Settings.SettingNotFoundException) {
                            e.printStackTrace()
                        }
                        // If a high brightness level is detected, adjust it to the target brightness
                        if (progressFloat < systemBrightness / 255f) {
                            val localWindow = window
                            val params = localWindow.attributes
                            params.screenBrightness =
                                40 / 255.toFloat()
                            localWindow.attributes = params
                        }
                    }
                    56 -> optimizeItem(findCachedView(R.id.iv_main_opt_1) as ImageView, -450f, -220f, 2000, OptionOneAnimationListener(this), findCachedView(R.id.rl_item_four) as RelativeLayout, findCachedView(R.id.progress_wheel_four) as ProgressWheel, findCachedView(R.id.iv_opt_pending_four) as ImageView)
                    72 -> optimizeItem(findCachedView(R.id.iv_main_opt_6) as ImageView, 380f, 180f, 2000, OptionSixAnimationListener(this), findCachedView(R.id.rl_item_five) as RelativeLayout, findCachedView(R.id.progress_wheel_five) as ProgressWheel, findCachedView(R.id.iv_opt_pending_five) as ImageView)
                    88 -> optimizeItem(findCachedView(R.id.iv_main_opt_2) as ImageView, 450f, -220f, 2000, OptionTwoAnimationListener(this), findCachedView(R.id.rl_item_six) as RelativeLayout, findCachedView(R.id.progress_wheel_six) as ProgressWheel, findCachedView(R.id.iv_opt_pending_six) as ImageView)
                }
            } else {
                (findCachedView(R.id.my_progress) as CircleProgressBar?)!!.progress = progress
                // Row seven has no icon animation and is started only here, once the bar reaches
                // maxProgress. If maxProgress is 100, the hundredth run sets the bar to 99, the
                // counter becomes 100, and this branch shows 100.
                startItemProgress(findCachedView(R.id.rl_item_seven) as RelativeLayout, findCachedView(R.id.progress_wheel_seven) as ProgressWheel, findCachedView(R.id.iv_opt_pending_seven) as ImageView)
                handler.removeCallbacks(progressTask)
            }
        }

        handler.postDelayed(progressTask, 100)
    }

    /**
     * Swaps a row's pending image for a ProgressWheel set to half progress with thin green-on-grey
     * bars. It then hooks the wheel's callback so the row slides out later.
     */
    private fun startItemProgress(relativeLayout: RelativeLayout, progressWheel: ProgressWheel, pendingIv: ImageView) {

        // 圆圈转动-结束
        pendingIv.visibility = View.GONE
        progressWheel.visibility = View.VISIBLE
        progressWheel.progress = 1f / 2f
        //设置旋转速度
        progressWheel.spinSpeed = 1f
        //设置进度条宽度
        progressWheel.barWidth = 2
        //设置外圈宽度
        progressWheel.rimWidth = 2
        //设置进度条颜色
        progressWheel.barColor = ContextCompat.getColor(this@OneClickPowerSavingSXSDIANActivity, R.color.color_15a638)
        //设置外圈颜色
        progressWheel.rimColor = ContextCompat.getColor(this, R.color.color_d8d8d8)
        // Every value the wheel reports goes to onWheelProgress, which acts only on exactly one
        // half.
        progressWheel.callback = {
            onWheelProgress(progressWheel, this, relativeLayout, it)
        }
    }

    /**
     * Moves the icon from its laid-out position to the given offset while fading it over the same
     * duration. It then starts the matching row's wheel without waiting for the animation to end.
     */
    private fun optimizeItem(optImage: ImageView, translationX: Float, translationY: Float, duration: Long, listener: Animator.AnimatorListener, relativeLayout: RelativeLayout, progressWheel: ProgressWheel, pendingIv: ImageView) {
        // Animation 1
        optImage.visibility = View.VISIBLE
        val translateXAnimator = ObjectAnimator.ofFloat(optImage, "translationX", 0f, translationX)
        val translateYAnimator = ObjectAnimator.ofFloat(optImage, "translationY", 0f, translationY)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translateXAnimator, translateYAnimator)
        animatorSet.duration = duration
        animatorSet.start()
        // The listener is attached after start(), so it receives only the events that fire from
        // then on.
        animatorSet.addListener(listener)
        // Animation 2, alpha
        val alphaAnimator = ObjectAnimator.ofFloat(optImage, "alpha", 1f, 1f, 0.8f, 0.6f, 0f)
        alphaAnimator.duration = duration
        alphaAnimator.start()
        // Start progress
        startItemProgress(relativeLayout, progressWheel, pendingIv)
    }

    // Time format [hours] plus [minutes]
    internal fun formatTime(minutes: Int): String {
        // Integer division splits the minutes. For example, 125 becomes 2 hours and 5 minutes, and
        // values under 60 show 0 hours.
        return "${minutes / 60}小时${minutes % 60}分钟"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending tick stops the chain, because each run re-posts itself only from
        // its own body.
        handler.removeCallbacks(progressTask)
        spinAnimator?.cancel()
    }

    private fun doNothing() {

    }

    /**
     * Only non-null results are cached. An id missing from the layout is looked up again on every
     * call and stays null, which the casts at the call sites then reject.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        fun start(context: Context) {
            // Entry point for other screens, delegating the launch to PermissionUtils.
            PermissionUtils.startActivity(context, OneClickPowerSavingSXSDIANActivity::class.java, false, null)
        }

        /**
         * The context must be this activity itself, because the cast throws for any other Context.
         * The view argument is not read.
         */
        fun closeActivity(context: Context, view: View) {
            (context as OneClickPowerSavingSXSDIANActivity).finish()
        }

        private fun onWheelProgress(progressWheel: ProgressWheel, activity: OneClickPowerSavingSXSDIANActivity, relativeLayout: RelativeLayout, progress: Float) {
            // Exact float comparison with 0.5, the value startItemProgress assigns. Any other
            // reported value does nothing.
            if (progress == 1f / 2f) {
                // Completed callback
                progressWheel.isSpinning = true
                progressWheel.isStopped = false
                progressWheel.spinOffset = 0f
                progressWheel.invalidate()
                Handler().postDelayed(Runnable {
                    slideOutLayout(activity, relativeLayout)
                }, 500)
            }
        }

        /**
         * Slides the row 500 px to the left while fading it out over 800 ms. Vertical translation
         * stays at 0, and PowerAnimationListener receives the set's events.
         */
        private fun slideOutLayout(activity: OneClickPowerSavingSXSDIANActivity, relativeLayout: RelativeLayout) {
            // Animation 1
            val translateXAnimator = ObjectAnimator.ofFloat(relativeLayout, "translationX", 0f, -500f)
            val translateYAnimator = ObjectAnimator.ofFloat(relativeLayout, "translationY", 0f, 0f)
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(translateXAnimator, translateYAnimator)
            animatorSet.duration = 800
            animatorSet.start()
            animatorSet.addListener(PowerAnimationListener(relativeLayout, activity))
            // Animation 2, alpha
            val alphaAnimator = ObjectAnimator.ofFloat(relativeLayout, "alpha", 1f, 1f, 0.8f, 0.6f, 0f)
            alphaAnimator.duration = 800
            alphaAnimator.start()
        }
    }

}
