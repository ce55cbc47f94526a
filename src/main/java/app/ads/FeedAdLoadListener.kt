/*
 * Handles the outcome of a feed ad request: it keeps the first returned ad in ResultFeedAdHolder,
 * registers that ad's mediation manager, and tells ResultFeedAdHolder.listener about success or
 * error.
 */
package app.ads

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

class FeedAdLoadListener : TTAdNative.FeedAdListener {
    override fun onError(code: Int, msg: String?) {
        Log.i("TTMediationSDK", "onError code = $code msg = $msg")
        ResultFeedAdHolder.listener.onError()
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        Log.i("TTMediationSDK", "onFeedAdLoad list.size = " + ads?.size)
        // A null list notifies nobody, while an empty list skips storing but still calls
        // onSuccess, so feedAd keeps any earlier ad.
        if (ads != null) {
            if (ads.isNotEmpty()) {
                ResultFeedAdHolder.feedAd = ads[0]

                if (ResultFeedAdHolder.feedAd != null) {
                    MediationRegistry.register(ResultFeedAdHolder.feedAd?.getMediationManager())
                }
            }
            ResultFeedAdHolder.listener.onSuccess()
        }
    }
}
