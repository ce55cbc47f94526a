/*
 * Keeps the current activity for the ad code and loads the splash ad through the ad SDK. The
 * outcome goes to a listener that the caller sets beforehand. showAd passes the same activity on
 * to the interstitial loader.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.dornetec.master.App

/**
 * The splash ad: showSplash() loads it for [activity] and tells [listener] that it can show (the
 * ad is then in [splashAd]) or that it failed; SplashInteractionListener reports its end.
 */
@SuppressLint("StaticFieldLeak")
object ActivityHolder {
    var activity: Activity? = null

    /**
     * Falls back to the application when no activity is held, so loading still has a context.
     */
    val context: Context
        get() = activity ?: App.getApp()

    /**
     * Must be set before showSplash, since every load callback calls it.
     */
    lateinit var listener: AdListener

    var splashAd: TTSplashAd? = null

    interface AdListener {
        fun onAdShow()
        fun onAdError()
        fun onClose()
    }

    fun showSplash() {
        val slot = AdSlot.Builder().setCodeId("YOUR_SPLASH_CODE_ID").setOrientation(1).build()
        // The SDK waits up to 3500 ms, and running out counts the same as an error.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                Log.i("TTMediationSDK", "splash onError code = $code msg = $message")
                listener.onAdError()
            }

            override fun onTimeout() {
                listener.onAdError()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                // Stored before onAdShow, so the listener can read splashAd straight away.
                splashAd = ad
                listener.onAdShow()
            }
        }, 3500)
        // Logged as a request as soon as loading starts, whatever the outcome.
        AnalyticsReporter.report("request", "GroMore", "YOUR_SPLASH_CODE_ID", "kaiping", "", "iapp")
    }

    /** A full-screen ad over [activity]. */
    fun showAd() {
        // ResultAdLoader reads its own activity field, so this one is copied across first.
        ResultAdLoader.activity = activity
        ResultAdLoader.showAd()
    }
}
