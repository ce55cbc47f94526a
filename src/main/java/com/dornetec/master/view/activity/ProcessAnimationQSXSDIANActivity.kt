/*
 * Plays a Lottie animation while a background loader scans user apps. When the animation ends it
 * hands the collected list to other screens through RxBus and closes. initViews builds a
 * MemScanConfig around this activity's handler and starts an AppLoaderThread, whose progress
 * callback writes a count into tv_num_progress. Results arrive as a what-0 message on
 * MessageHandler, which refills userApps with at most the first 20 entries. Only the list as it
 * stands at the animation's end is published.
 */
package com.dornetec.master.view.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView
import app.util.AppLoaderThread
import app.util.MemScanConfig
import app.util.RxBus
import com.airbnb.lottie.LottieAnimationView
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.bean.AppBean

class ProcessAnimationQSXSDIANActivity : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()
    private val tag = "ProcessAnimationActivity"
    /**
     * Created in init as a MessageHandler. The no-argument Handler constructor binds it to the
     * looper of the constructing thread, the main thread for an activity, so userApps is changed
     * there.
     */
    private val handler: Handler
    private val userApps = mutableListOf<AppBean>()
    /**
     * Bundle key under which handleMessage reads the loader's app list.
     */
    private var userAppsKey = "\u7528\u6237\u5e94\u7528"
    /**
     * Bundle key for a memory value read in handleMessage.
     */
    private var memKey = "user_apps_mem"

    override fun getLayoutId(): Int = R.layout.qsxsdian_activity_process_animation
    override fun initViews() {
        val context = this@ProcessAnimationQSXSDIANActivity
        val config = MemScanConfig(context, handler)
        //获取可用内存大小
        val manager: ActivityManager = config.context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        val outInfo = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(outInfo)
        // Each progress value from the loader is shown as plain text in tv_num_progress.
        AppLoaderThread(config, MemScanConfig.ProgressListener {
            Log.d(tag, "userAppsSize: $it")
            (findCachedView(R.id.tv_num_progress) as TextView).text = "$it"
        }).let {
            it.start()
        }
        (findCachedView(R.id.animation_view) as LottieAnimationView).setAnimation("youxijiasu.json")
        (findCachedView(R.id.animation_view) as LottieAnimationView).imageAssetsFolder = "images_game_jiasu"
        (findCachedView(R.id.animation_view) as LottieAnimationView).playAnimation()
        (findCachedView(R.id.animation_view) as LottieAnimationView).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            @SuppressLint("LongLogTag")
            override fun onAnimationEnd(animation: Animator) {
                // Sends userApps as it stands when the animation finishes, then closes this
                // screen.
                Log.d(tag, "userApps22222: " + userApps.size)
                RxBus.bus.onNext(userApps)
                finish()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
    }

    private inner class MessageHandler : Handler() {
        @SuppressLint("LongLogTag")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            obtainMessage()
            // Only what 0 is handled; other message codes pass without effect.
            when (msg.what) {
                0 -> {
                    val data = msg.data
                    data.getLong(memKey)
                    // Clearing first makes each message replace the list rather than add to it.
                    userApps.clear()
                    val list: List<AppBean> =
                        data.getSerializable(userAppsKey) as MutableList<AppBean>
                    // Caps the list at 20: a list of 35 keeps entries 0 to 19, while a list of 12
                    // is copied whole.
                    if (list.size > 20) {
                        userApps.addAll(list.subList(0, 20))
                    } else {
                        userApps.addAll(list)
                    }
                    Log.d(tag, "userApps1111: " + userApps.size)
                }

            }
        }
    }

    init {
        handler = MessageHandler()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any loader messages still queued so none are handled after the screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val found = findViewById<View>(id)
        if (found != null) viewCache[id] = found
        return found
    }
}
