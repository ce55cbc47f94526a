/*
 * Robolectric tests of the ad layer. A reward video that is loaded and shown must report its
 * events in order, no reward video may load while firstLaunch is false, and a feed ad must render
 * into a container and leave it on dislike. RewardVideoManager and AppState are shared singletons,
 * so each test sets the state it relies on.
 */
package com.dornetec.master

import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads.FeedAdRenderListener
import app.ads.NativeAdHolder
import app.ads.NativeAdLoader
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import app.lifecycle.AppState
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdLayerTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Runs the tasks already due on the main looper, so callbacks that the ad code posts there run
     * before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun rewardVideoReachesRewardAndCloseWithTheCallersValue() {
        val events = mutableListOf<String>()
        AppState.firstLaunch = true
        RewardVideoManager.activity = activity
        RewardVideoManager.listener = object : RewardVideoManager.RewardVideoListener {
            override fun onCached() { events += "cached" }
            override fun onLoadFailed() { events += "failed" }
            override fun onPlayError(rewardValue: Int) { events += "error $rewardValue" }
            override fun onRewardEarned() { events += "reward" }
            override fun onClosed(rewardValue: Int) { events += "closed $rewardValue" }
        }
        RewardVideoManager.loadRewardVideo()
        idle()
        // Loading alone must give exactly one event, the cache notice, and no failure.
        assertEquals(listOf("cached"), events)
        val ad = RewardVideoManager.rewardVideoAd!!
        assertTrue(ad.mediationManager.isReady)
        // The value set here is the one expected back in onClosed, as closed 4.
        RewardVideoManager.rewardValue = 4
        ad.setRewardAdInteractionListener(RewardVideoInteractionListener(ad))
        ad.showRewardVideoAd(activity)
        idle()
        // The reward must come before the close, and both must follow the earlier cache event.
        assertEquals(listOf("cached", "reward", "closed 4"), events)
    }

    @Test
    fun noRewardVideoIsLoadedWithAdsOff() {
        AppState.firstLaunch = false
        // Cleared first, so a null afterwards shows that this load stored nothing, rather than an
        // ad left over from another test.
        RewardVideoManager.rewardVideoAd = null
        RewardVideoManager.loadRewardVideo()
        idle()
        assertNull(RewardVideoManager.rewardVideoAd)
    }

    @Test
    fun feedAdRendersIntoItsContainerAndGoesOnDislike() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // The callback is set before loading, so the loader's success renders the ad into the
        // container.
        NativeAdHolder.callback = object : NativeAdHolder.NativeAdCallback {
            override fun onSuccess() {
                val ad = NativeAdHolder.nativeAd!!
                ad.setExpressRenderListener(FeedAdRenderListener(ad, activity, container))
                ad.render()
            }
            override fun onError() {}
        }
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(AdSlot.Builder().setCodeId("feed").setAdCount(1).build(), NativeAdLoader())
        idle()
        assertEquals(1, container.childCount)
        val adView = container.getChildAt(0) as ViewGroup
        adView.getChildAt(1).performClick()   // the ad's "×"
        // The dislike click removes the ad view and leaves the container empty.
        assertEquals(0, container.childCount)
    }
}
