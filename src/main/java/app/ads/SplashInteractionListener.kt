/*
 * Turns the splash ad's events into analytics reports and close calls.
 */
package app.ads

import android.view.View
import app.util.AnalyticsReporter
import com.bytedance.sdk.openadsdk.TTSplashAd

/** Reports the splash ad's show and click; its skip and time-over close it through ActivityHolder.listener. */
class SplashInteractionListener(private val splashAd: TTSplashAd) : TTSplashAd.AdInteractionListener {
    override fun onAdClicked(view: View?, type: Int) {
        AnalyticsReporter.report("click", "GroMore", "YOUR_SPLASH_CODE_ID", "kaiping", "", "iapp")
    }

    /**
     * Through AnalyticsReporter, the show report also adds one to the day's ad count.
     */
    override fun onAdShow(view: View?, type: Int) {
        AnalyticsReporter.report("show", "GroMore", "YOUR_SPLASH_CODE_ID", "kaiping", "", "iapp")
    }

    /**
     * Skipping and running out of time both end the splash the same way, and
     * ActivityHolder.listener must already be set.
     */
    override fun onAdSkip() {
        ActivityHolder.listener.onClose()
    }

    override fun onAdTimeOver() {
        ActivityHolder.listener.onClose()
    }
}
