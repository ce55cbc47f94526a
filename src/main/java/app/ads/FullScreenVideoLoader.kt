/*
 * Load listener that stores the delivered full-screen video ad in FullScreenAdHolder. On the
 * parameterless cache callback, it shows that ad if its mediation manager reports ready. Before
 * showing, it attaches InterstitialAdReporter for show and click reports.
 */
package app.ads

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

class FullScreenVideoLoader : TTAdNative.FullScreenVideoAdListener {
    /**
     * Errors are only logged: no callback is raised and FullScreenAdHolder.ad is left unchanged.
     */
    override fun onError(code: Int, msg: String?) {
        Log.i("TTMediationSDK", "onError code = " + code + " msg = " + msg)
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        Log.i("TTMediationSDK", "onRewardVideoAdLoad")
        FullScreenAdHolder.ad = ad
    }

    /**
     * This overload works on whatever ad an earlier load or cache callback stored; with none
     * stored it only logs.
     */
    override fun onFullScreenVideoCached() {
        Log.i("TTMediationSDK", "onFullScreenVideoCached")
        if (FullScreenAdHolder.ad == null) Log.i("TTMediationSDK", "请先加载广告或等待广告加载完毕后再调用show方法")
        if (FullScreenAdHolder.ad != null) {
            val isReady = FullScreenAdHolder.ad!!.mediationManager.isReady
            if (isReady) {
                // The reporter is attached before showing, so its onAdShow can capture the ecpm of
                // this display.
                FullScreenAdHolder.ad!!.setFullScreenVideoAdInteractionListener(InterstitialAdReporter(FullScreenAdHolder.ad!!))
                FullScreenAdHolder.ad!!.showFullScreenVideoAd(null)
            } else {
                Log.i("TTMediationSDK", "RewardVideo is not ready")
            }
        }
    }

    /**
     * Unlike the parameterless overload, this one only stores the ad and does not show it.
     */
    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        Log.i("TTMediationSDK", "onFullScreenVideoCached")
        FullScreenAdHolder.ad = ad
    }
}
