/*
 * Plays a timed sequence of spinning icons after removing the "shortcut_scan" dynamic shortcut,
 * then closes itself. initViews builds four identical endless rotations into the shared animations
 * list and starts the first two. It then launches an 8-second AnimationTimer that holds the
 * activity. The timer swaps spinning icons for static ones at fixed seconds, and when it finishes
 * it calls finish and then onBackPressed on a new thread. onDestroy cancels the timer so its
 * callbacks stop once the activity is gone.
 */
package com.dornetec.master.view.activity

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.pm.ShortcutManagerCompat
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity

class UninstallAnimationSXSDIANActivity : BaseActivity() {
    /**
     * Filled with four entries by initViews; AnimationTimer later reads indices 2 and 3, so all
     * four must exist before the timer ticks.
     */
    private val animations = ArrayList<Animation>()
    private val handler = Handler(Looper.getMainLooper())
    private var animationTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_uninstall_animation
    }

    override fun initViews() {
        ShortcutManagerCompat.removeDynamicShortcuts(
            this,
            listOf("shortcut_scan")
        )
        // Builds four rotations, one for each spinner view. Each pivots on its view's centre (0.5
        // relative to self), turns 0 to 360 degrees each second and repeats until the view's
        // animation is cleared.
        for (i in 0..3) {
            val animation = RotateAnimation(
                0F,
                360F,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F
            )
            animation.repeatCount = Animation.INFINITE
            animation.duration = 1000
            animation.interpolator = AccelerateInterpolator()
            animation.fillAfter = true
            animations.add(animation)
        }
        findViewById<ImageView>(R.id.iv_main_scan).startAnimation(animations[0])
        findViewById<ImageView>(R.id.iv_renew_one).startAnimation(animations[1])

        // With 8000 ms total and a 1000 ms interval, the stages in onTick fire when 6 and 4 whole
        // seconds remain, and onFinish runs at zero.
        animationTimer = AnimationTimer(8000, this).also { it.start() }
    }

    override fun onDestroy() {
        animationTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Calls activity.onBackPressed on a new thread and discards any exception it throws.
     */
    class BackPressThread(private val activity: UninstallAnimationSXSDIANActivity) : Thread() {
        override fun run() {
            try {
                activity.onBackPressed()
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

    class AnimationTimer(
        millisInFuture: Long,
        private val activity: UninstallAnimationSXSDIANActivity
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, e.g. 6990 ms / 1000 gives 6, so each
            // stage runs on the tick whose remaining time falls in that second.
            when ((millisUntilFinished / 1000).toInt()) {
                6 -> {
                    activity.findViewById<RelativeLayout>(R.id.rl_two).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.iv_renew_two)
                        .startAnimation(activity.animations[2])
                    activity.findViewById<ImageView>(R.id.iv_renew_one).clearAnimation()
                    activity.findViewById<ImageView>(R.id.iv_renew_one).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.iv_xinxi).visibility = View.VISIBLE
                }
                4 -> {
                    activity.findViewById<RelativeLayout>(R.id.rl_three).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.iv_renew_three)
                        .startAnimation(activity.animations[3])
                    activity.findViewById<ImageView>(R.id.iv_renew_two).clearAnimation()
                    activity.findViewById<ImageView>(R.id.iv_renew_two).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.iv_xiezai).visibility = View.VISIBLE
                }
            }
        }

        /**
         * Last stage: stops the third spinner, shows the final static icon and finishes the
         * activity, then starts the back-press thread.
         */
        override fun onFinish() {
            activity.findViewById<ImageView>(R.id.iv_renew_three).clearAnimation()
            activity.findViewById<ImageView>(R.id.iv_renew_three).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.iv_canliu).visibility = View.VISIBLE
            activity.finish()
            var backX = BackPressThread(activity)
            backX.start()

        }
    }
}
