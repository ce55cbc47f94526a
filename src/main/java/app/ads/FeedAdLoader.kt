/*
 * Listener for a feed ad request: it keeps the first returned ad in FeedAdHolder, registers that
 * ad's mediation manager, and relays failure or success to FeedAdHolder.callback.
 */
package app.ads

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

class FeedAdLoader : TTAdNative.FeedAdListener {
    /**
     * Represents an event when error occurs.
     * @param code The error code.
     * @param message The error message.
     */
    override fun onError(code: Int, message: String?) {
        Log.i("TTMediationSDK", "onError code = " + code + " msg = " + message)
        FeedAdHolder.callback.onError()
    }

    override fun onFeedAdLoad(list: List<TTFeedAd>?) {
        Log.i("TTMediationSDK", "onFeedAdLoad list.size = " + list?.size)
        // A null list ends here with no callback at all. An empty list still reaches onSuccess but
        // leaves feedAd as it was. With three ads, only list[0] is kept.
        if (list != null) {
            if (list.size > 0) {
                FeedAdHolder.feedAd = list[0]
                FeedAdHolder.feedAd?.let { MediationRegistry.register(it.mediationManager) }
            }
            FeedAdHolder.callback.onSuccess()
        }
    }


}
