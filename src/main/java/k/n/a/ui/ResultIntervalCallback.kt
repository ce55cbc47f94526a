/*
 * Checks, on an ad error or an interval check, whether the stored interval time still lies in the
 * future. If it does not, the saved interval is reset to 0 and the activity's countdown starts;
 * both callbacks run the same logic.
 */
package k.n.a.ui

import com.dornetec.master.view.activity.ResultSXSDIANActivity
import app.ads.ResultAdLoader
import app.util.AdStatsUtil
import app.util.SpHelper

/**
 * 间隔检查回调
 */
class ResultIntervalCallback(private val activity: ResultSXSDIANActivity) : ResultAdLoader.ResultAdCallback {
    override fun onError() {
        val resultAdTime = SpHelper.getInstance().getLong("result_function_interval_time")
        val currentTime = System.currentTimeMillis()
        
        // The test uses whole seconds: with 999 ms left the division gives 0, so the countdown
        // starts. A stored value of 0 or less also goes straight to the reset.
        if (resultAdTime > 0 && (resultAdTime - currentTime) / 1000 > 0) {
            val diffSeconds = (resultAdTime - currentTime) / 1000
            // Splits the remaining seconds, so 3725 becomes 1 hour, 2 minutes and 5 seconds.
            val hours = diffSeconds / 3600
            val minutes = (diffSeconds % 3600) / 60
            val seconds = diffSeconds % 60
        } else {
            AdStatsUtil.saveIntervalTime(0L)
            activity.startCountdown()
        }
    }

    override fun onSuccess() {}
    
    override fun onIntervalCheck() {
        val resultAdTime = SpHelper.getInstance().getLong("result_function_interval_time")
        val currentTime = System.currentTimeMillis()
        
        if (resultAdTime > 0 && (resultAdTime - currentTime) / 1000 > 0) {
            val diffSeconds = (resultAdTime - currentTime) / 1000
            val hours = diffSeconds / 3600
            val minutes = (diffSeconds % 3600) / 60
            val seconds = diffSeconds % 60
        } else {
            AdStatsUtil.saveIntervalTime(0L)
            activity.startCountdown()
        }
    }
}
