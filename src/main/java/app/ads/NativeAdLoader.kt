/*
 * Feed ad listener that stores the first loaded ad in NativeAdHolder, registers its mediation
 * manager, and passes failure or success to NativeAdHolder.callback.
 */
package app.ads

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd

class NativeAdLoader : TTAdNative.FeedAdListener {
    override fun onError(code: Int, msg: String?) {
        Log.i("TTMediationSDK", "onError code = " + code + " msg = " + msg)
        NativeAdHolder.callback.onError()
    }

    override fun onFeedAdLoad(list: List<TTFeedAd>?) {
        Log.i("TTMediationSDK", "onFeedAdLoad list.size = " + list?.size)
        // A null list triggers no callback. An empty list still calls onSuccess while nativeAd
        // keeps its previous value.
        if (list != null) {
            if (list.size > 0) {
                NativeAdHolder.nativeAd = list[0]
                NativeAdHolder.nativeAd?.let { MediationRegistry.register(it.mediationManager) }
            }
            NativeAdHolder.callback.onSuccess()
        }
    }
}
