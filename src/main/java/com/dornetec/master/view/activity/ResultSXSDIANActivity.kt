/*
 * Result screen for battery jobs, opened through Starter or the companion start with an option
 * number. Title and text come from fixed maps, and an RxBus subscription lives for the whole
 * screen. When AppState.isAd is set, the activity puts itself into the shared ResultFeedAdHolder
 * and ResultAdLoader slots before loading one feed ad. Because those slots are process-wide,
 * onDestroy gives back the loader's activity slot.
 */
package com.dornetec.master.view.activity

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.ads.ResultFeedAdHolder
import app.ads.FeedAdLoadListener
import app.ads.ResultAdLoader
import app.lifecycle.AppState
import app.util.AdStatsUtil
import app.util.PermissionUtils
import app.util.RxBus
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import k.n.a.ui.BatteryStatusObserver
import k.n.a.ui.ResultFeedAdListener
import k.n.a.ui.ResultIntervalCallback

/**
 * What a battery job did (extra result_type: 1 inspect/clean, 2 regulation, 3 cooling, 4 power
 * saving), the charging state, and with ads on a feed ad and, once its interval allows, an
 * interstitial.
 */
class ResultSXSDIANActivity : BaseActivity() {
    val logTag = "ResultActivity"
    private var batteryEvents: Disposable? = null

    override fun getLayoutId() = R.layout.activity_result

    override fun initViews() {
        // A missing extra defaults to 1; an unknown number such as 7 also falls back to option 1's
        // title and text below.
        val option = intent.getIntExtra("result_type", 1)
        findViewById<ImageView>(R.id.toolbar_close_iv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_close_title).text = TITLES[option] ?: TITLES.getValue(1)
        findViewById<TextView>(R.id.tv_result_text).text = TEXTS[option] ?: TEXTS.getValue(1)
        // Events arrive on the main thread, and the subscription is kept so that onDestroy can
        // dispose it.
        batteryEvents = RxBus.bus.observeOn(AndroidSchedulers.mainThread()).subscribeWith(BatteryStatusObserver(this))
        if (AppState.isAd) {
            ResultFeedAdHolder.context = this
            ResultFeedAdHolder.listener = ResultFeedAdListener(this)
            TTAdSdk.getAdManager().createAdNative(this)
                .loadFeedAd(AdSlot.Builder().setCodeId("YOUR_RESULT_FEED_CODE_ID").setAdCount(1).build(), FeedAdLoadListener())
            ResultAdLoader.activity = this
            // The interval check runs at once, when the screen starts, not after the feed ad has
            // loaded.
            ResultAdLoader.listener = ResultIntervalCallback(this).also { it.onIntervalCheck() }
        }
    }

    /** Shows the interstitial, and holds the next one back for [AD_INTERVAL_MS]. */
    fun startCountdown() {
        // Stores the earliest time for the next interstitial: one shown at t ms allows the next
        // from t + 60000.
        AdStatsUtil.saveIntervalTime(System.currentTimeMillis() + AD_INTERVAL_MS)
        ResultAdLoader.showAd()
    }

    override fun onDestroy() {
        batteryEvents?.dispose()
        // Cleared only while the slot still points here, so a newer result screen that has already
        // taken it keeps its reference.
        if (ResultAdLoader.activity === this) ResultAdLoader.activity = null
        super.onDestroy()
    }

    object Starter {
        fun start(context: Context, option: Int) {
            PermissionUtils.startActivity(context, ResultSXSDIANActivity::class.java, false, Bundle().apply { putInt("result_type", option) })
        }
    }

    companion object {
        const val AD_INTERVAL_MS = 60_000L
        private val TITLES = mapOf(1 to "电池检测", 2 to "智能调节", 3 to "电池降温", 4 to "一键省电")
        private val TEXTS = mapOf(
            1 to "检测完成，电池状态良好",
            2 to "调节完成，续航已延长",
            3 to "降温完成，电池温度已降低",
            4 to "省电完成，已关闭耗电应用"
        )
        val starter = Starter

        fun start(context: Context, option: Int) = Starter.start(context, option)
    }
}
