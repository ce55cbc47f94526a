/*
 * Connects the splash ad's click-eye feature to the held activity and logs each SDK callback.
 */
package app.ads

import android.app.Activity
import android.util.Log
import com.bytedance.sdk.openadsdk.ISplashCardListener
import com.bytedance.sdk.openadsdk.TTSplashAd

/**
 * 开屏点睛连接
 */
class SplashCardListener constructor(val splashAd: TTSplashAd) : ISplashCardListener {
    /**
     * Hands the SDK whichever activity ActivityHolder holds at call time.
     */
    override fun getActivity(): Activity? {
        Log.i("TTMediationSDK", "getActivity")
        // Throws NullPointerException when ActivityHolder.activity is null, even though the return
        // type allows null.
        return ActivityHolder.activity!!
    }

    /**
     * Closing the click-eye view is only logged.
     */
    override fun onSplashClickEyeClose() {
        Log.i("TTMediationSDK", "onSplashClickEyeClose")
    }

    override fun onSplashEyeReady() {
        Log.i("TTMediationSDK", "onSplashEyeReady")
        // Ends the click-eye animation as soon as the SDK reports readiness.
        splashAd.splashClickEyeAnimationFinish()
    }

    /**
     * Whether the click-eye is supported is only logged; nothing is stored.
     */
    override fun setSupportSplashClickEye(support: Boolean) {
        Log.i("TTMediationSDK", "setSupportSplashClickEye:$support")
    }
}
