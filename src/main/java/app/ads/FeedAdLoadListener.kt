package app.ads

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

class FeedAdLoadListener : TTAdNative.FeedAdListener {
    override fun onError(code: Int, msg: String?) {
        Log.i("TTMediationSDK", "onError code = $code msg = $msg")
        FeedAdHolder2.listener.onError()
    }

    /**
     * Only the first ad is kept. An empty list still calls onSuccess and leaves feedAd unchanged.
     * A null list calls neither callback.
     */
    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        Log.i("TTMediationSDK", "onFeedAdLoad list.size = " + ads?.size)
        if (ads != null) {
            if (ads.isNotEmpty()) {
                FeedAdHolder2.feedAd = ads[0]

                if (FeedAdHolder2.feedAd != null) {
                    MediationRegistry.register(FeedAdHolder2.feedAd?.getMediationManager())
                }
            }
            FeedAdHolder2.listener.onSuccess()
        }
    }
}
