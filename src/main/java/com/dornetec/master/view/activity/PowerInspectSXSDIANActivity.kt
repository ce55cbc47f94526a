/*
 * Runs a five-second count from 0 to 100 percent, then either shows a loaded reward video or opens
 * the result screen. initViews reads the "jilivoid_data" extra and starts the animator. At the
 * same time it registers this activity and an InspectAdListener on RewardVideoManager and asks it
 * to load a video, so the ad load races the count. At 100% the update listener checks
 * AppState.isAd, the extra and whether the ad's mediation manager is ready. If all pass it shows
 * the video and stays; otherwise it starts ResultSXSDIANActivity and finishes.
 */
package com.dornetec.master.view.activity

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.lifecycle.AppState
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import k.n.a.ui.InspectAdListener
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import app.util.PermissionUtils

class PowerInspectSXSDIANActivity : BaseActivity() {
    /**
     * Holds the extra as text. A missing bundle or key becomes the string "null" through toString,
     * which is not "1", so the ad path stays allowed.
     */
    private var data = ""
    private lateinit var animator: ValueAnimator
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.sxsdian_activity_power_inspect
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initViews() {
        data = intent.extras?.getString("jilivoid_data").toString()
        // Counts 0 to 100 over 5000 ms at a linear rate, and each frame's value is written as a
        // percent; halfway through, the label reads "50%".
        animator = ValueAnimator.ofInt(0, 100)
        Log.e("tttt", "initAnimator")
        animator.run {
            duration = 5000
            interpolator = LinearInterpolator()
            addUpdateListener {
                (findCachedView(R.id.tv_progress) as TextView).text = "${it.animatedValue}%"
                // The fraction reaches 1 only on the final frame, so this branch runs once, when
                // the count ends.
                if (it.animatedFraction >= 1) {
                    // A data value of "1" skips the ad check and goes straight to the result page.
                    if (AppState.isAd && data != "1") {
                        val ready = RewardVideoManager.rewardVideoAd != null
                                && RewardVideoManager.rewardVideoAd!!.mediationManager != null
                                && RewardVideoManager.rewardVideoAd!!.mediationManager.isReady()
                        if (ready) {
                            // Show the loaded reward video instead of opening the result page
                            if (!AppState.isAd) {
                                return@addUpdateListener
                            }
                            // Stored on the shared manager before the video is shown.
                            RewardVideoManager.rewardValue = 1
                            if (RewardVideoManager.rewardVideoAd == null) {
                                Log.i(
                                    "TTMediationSDK",
                                    "\u8bf7\u5148\u52a0\u8f7d\u5e7f\u544a\u6216\u7b49\u5f85\u5e7f\u544a\u52a0\u8f7d\u5b8c\u6bd5\u540e\u518d\u8c03\u7528show\u65b9\u6cd5"
                                )
                            }
                            val ad = RewardVideoManager.rewardVideoAd
                            if (ad == null || !ad.mediationManager.isReady()) {
                                return@addUpdateListener
                            }
                            // Attaches a new interaction listener bound to this ad before showing
                            // it.
                            ad.setRewardAdInteractionListener(RewardVideoInteractionListener(ad))
                            ad.showRewardVideoAd(this@PowerInspectSXSDIANActivity)
                            // Returning here means the result page is not opened from this frame.
                            return@addUpdateListener
                        }
                    }
                    // Extras for the result page: result type 1, an empty title and list JSON, and
                    // the history flag set.
                    val bundle = Bundle()
                    bundle.putInt("result_type", 1)
                    bundle.putString("result_title", "")
                    bundle.putString("array_list_json", "")
                    bundle.putBoolean("is_history", true)
                    PermissionUtils.startActivity(
                        this@PowerInspectSXSDIANActivity,
                        ResultSXSDIANActivity::class.java,
                        false,
                        bundle
                    )
                    finish()
                }
            }
        }
        animator.start()
        // The shared manager fields point at this activity so ad callbacks can reach it. The load
        // starts only after the animator has begun, so both run at once.
        RewardVideoManager.listener = InspectAdListener(this)
        RewardVideoManager.activity = this
        RewardVideoManager.loadRewardVideo()

    }
    companion object {
        @JvmStatic
        fun launch(context: Context) {
            PermissionUtils.startActivity(context, PowerInspectSXSDIANActivity::class.java, false, null)
        }
    }

    override fun onDestroy() {
        // A screen left before 100% opens nothing.
        animator.cancel()
        super.onDestroy()
    }

    private fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val found = findViewById<View>(id)
        if (found != null) viewCache[id] = found
        return found
    }

}
