/*
 * Runs on a Timer's background thread and does nothing while AdStatsUtil reports the countdown
 * disabled. Otherwise it reports a countdown tick to analytics, but only while the app is in the
 * foreground. It then resets the stored daily ad count when the last reset time falls on an
 * earlier day.
 */
package app.lifecycle

import android.util.Log
import app.util.AdStatsUtil
import app.util.AnalyticsReporter
import app.util.DateUtils
import app.util.SpHelper
import java.util.TimerTask

class CountdownTimerTask : TimerTask() {
    override fun run() {
        Log.e("JQX", "CountdownTimeTask调用了")
        if (!AdStatsUtil.isCountdownDisabled()) {
            if (AppState.appForeground) {
                AnalyticsReporter.onCountdownTick()
            }
            // On a new day store the time and reset the daily ad count
            if (!DateUtils.isSameDay(AdStatsUtil.getLastResetTime())) {
                // Storing the current time makes isSameDay return true for later ticks on the same
                // day, so the reset runs once per day.
                AdStatsUtil.setLastResetTime(System.currentTimeMillis())
                // The daily total stored under is_to_day_ad_show_total goes back to 0.
                SpHelper.getInstance().putLong("is_to_day_ad_show_total", 0L)
            }
        }
    }
}
