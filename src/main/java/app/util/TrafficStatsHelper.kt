/*
 * Both public getters go through traffic, which sums the whole device's received and sent bytes
 * from local midnight, or from day 1 of the month, until now.
 */
package app.util

import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import com.dornetec.master.bean.TrafficBean

/** Bytes moved over Wi-Fi or mobile data, today or this month, from the system's network statistics. */
class TrafficStatsHelper(private val manager: NetworkStatsManager) {
    fun getWifiTraffic(context: Context, today: Boolean): TrafficBean? = traffic(ConnectivityManager.TYPE_WIFI, today)

    fun getMobileTraffic(context: Context, today: Boolean): TrafficBean? = traffic(ConnectivityManager.TYPE_MOBILE, today)

    private fun traffic(type: Int, today: Boolean): TrafficBean? = try {
        val start = if (today) DateUtils.getTodayStartMillis() else DateUtils.getMonthStartMillis()
        // Any failure here, such as a SecurityException without usage access, returns null rather
        // than a zero count.
        @Suppress("DEPRECATION")
        val bucket = manager.querySummaryForDevice(type, null, start, System.currentTimeMillis())
        TrafficBean().apply { totalData = bucket.rxBytes + bucket.txBytes }
    } catch (e: Exception) {
        null
    }
}
