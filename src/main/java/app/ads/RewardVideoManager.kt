/*
 * Holds the shared state of the rewarded video flow in a singleton: the loaded ad, the activity it
 * plays in, the reward value, the caller's listener and the mediation result of the last show.
 * loadRewardVideo starts a request whose results arrive in RewardVideoLoadListener, which hands a
 * shown ad to RewardVideoInteractionListener. Both listeners read and write these fields.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import app.lifecycle.AppState
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

@SuppressLint("StaticFieldLeak")
object RewardVideoManager {

    // 激励视频展示策略，true：等待缓存好后立即播放，false：提供监听等缓存结束再播放
    var showWhenCached: Boolean = false

    var rewardValue: Int = 0

    var activity: Activity? = null

    var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * Must be set before loadRewardVideo runs, because load errors and cache events call it, and
     * reading an unset lateinit throws.
     */
    lateinit var listener: RewardVideoListener

    // 激励视频广告状态的回调
    interface RewardVideoListener {
        // 激励广告缓存成功回调，showWhenCached为false时会调用
        fun onCached()
        // 激励视频加载失败的回调
        fun onLoadFailed()
        // 激励视频播放失败的回调
        fun onPlayError(rewardValue: Int)
        // 激励视频奖励到达的回调
        fun onRewardEarned()
        // 激励视频关闭的回调
        fun onClosed(rewardValue: Int)
    }

    /**
     * Filled by RewardVideoInteractionListener.onAdShow and reused by its click report; empty
     * until a show supplies them.
     */
    var sdkName = ""
    var slotId = ""
    var ecpm = ""

    fun loadRewardVideo() {
        // Outside the first launch nothing is requested. showWhenCached is reset here so a cached
        // ad calls listener.onCached instead of playing.
        if (AppState.firstLaunch) {
            Log.e("TTMediationSDK", "激励预加载！")
            showWhenCached = false
            val adNative = TTAdSdk.getAdManager()
                .createAdNative(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setUserID("rewardTestId")
                .setOrientation(1)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setRewardAmount(2000)
                        .setRewardName("rewardname")
                        .setBidNotify(true)
                        .build()
                )
                .build()

            adNative.loadRewardVideoAd(adSlot, RewardVideoLoadListener())
            AnalyticsReporter.report("request",
                "GroMore",
                "YOUR_REWARD_CODE_ID",
                "jilivoid",
                "",
                "iapp"
            )
        }
    }
}
