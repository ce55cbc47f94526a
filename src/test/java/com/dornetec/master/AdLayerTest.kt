package com.dornetec.master

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.ads.ActivityHolder
import app.ads.FeedAdRenderListener
import app.ads.NativeAdHolder
import app.ads.NativeAdLoader
import app.ads.RewardVideoInteractionListener
import app.ads.RewardVideoManager
import app.ads.SplashInteractionListener
import app.lifecycle.AppState
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dornetec.master.popup.HongBaoCutomPopup
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdLayerTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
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
        assertEquals(listOf("cached"), events)
        val ad = RewardVideoManager.rewardVideoAd!!
        assertTrue(ad.mediationManager.isReady)
        RewardVideoManager.rewardValue = 4
        ad.setRewardAdInteractionListener(RewardVideoInteractionListener(ad))
        ad.showRewardVideoAd(activity)
        idle()
        assertEquals(listOf("cached", "reward", "closed 4"), events)
    }

    @Test
    fun noRewardVideoIsLoadedWithAdsOff() {
        AppState.firstLaunch = false
        RewardVideoManager.rewardVideoAd = null
        RewardVideoManager.loadRewardVideo()
        idle()
        assertNull(RewardVideoManager.rewardVideoAd)
    }

    @Test
    fun feedAdRendersIntoItsContainerAndGoesOnDislike() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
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
        assertEquals(0, container.childCount)
    }

    @Test
    fun splashAdEndsInOnClose() {
        val events = mutableListOf<String>()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        ActivityHolder.activity = activity
        ActivityHolder.listener = object : ActivityHolder.AdListener {
            override fun onAdShow() {
                events += "show"
                val ad = ActivityHolder.splashAd!!
                ad.setSplashInteractionListener(SplashInteractionListener(ad))
                container.addView(ad.getSplashView())
            }
            override fun onAdError() { events += "error" }
            override fun onClose() { events += "close" }
        }
        ActivityHolder.showSplash()
        idle()
        assertEquals(listOf("show"), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(listOf("show", "close"), events)
    }

    @Test
    fun popupShowsItsLayoutAndDismisses() {
        var cancelled = false
        val popup = HongBaoCutomPopup(activity, "")
        popup.listener = object : HongBaoCutomPopup.Listener {
            override fun onConfirm() {}
            override fun cancel() { cancelled = true }
        }
        XPopup.Builder(activity).dismissOnBackPressed(true).dismissOnTouchOutside(false).asCustom(popup).show()
        assertTrue(popup.isShow)
        val cancel = activity.findViewById<ImageView>(R.id.iv_noget)
        assertNotNull(cancel)
        popup.performClick()                  // outside the content: stays
        assertTrue(popup.isShow)
        cancel.performClick()
        assertFalse(popup.isShow)
        assertTrue(cancelled)
        assertNull(activity.findViewById<View>(R.id.iv_noget))
        popup.show()
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(popup.isShow)
    }
}
