/*
 * Keeps the application context, so an activity passed in is not held. status reads the
 * usage-access app op, and usedPackages aggregates today's usage per package, dropping apps that
 * were not used or are no longer installed.
 */
package app.util

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.dornetec.master.bean.PackageInfo

/** Today's app usage from the system's usage statistics (needs usage access). */
class UsageHelper(context: Context) {
    private val context = context.applicationContext

    /** 0 when usage access is granted, else the app-op mode that refuses it. */
    fun status(type: Int): Int {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns the mode without throwing; MODE_ALLOWED is 0, so any other value
        // means no access.
        @Suppress("DEPRECATION")
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
    }

    /** The apps used since midnight, longest first. */
    fun usedPackages(): List<PackageInfo> {
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val pm = context.packageManager
        // The window runs from local midnight to now, and the aggregated map has one entry per
        // package, with foreground time in milliseconds.
        return usm.queryAndAggregateUsageStats(DateUtils.getTodayStartMillis(), System.currentTimeMillis()).values
            .filter { it.totalTimeInForeground > 0 }
            .sortedByDescending { it.totalTimeInForeground }
            .mapNotNull {
                try {
                    val info = pm.getApplicationInfo(it.packageName, 0)
                    PackageInfo(pm.getApplicationLabel(info).toString(), it.packageName, it.totalTimeInForeground, pm.getApplicationIcon(info))
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            }
    }

    companion object {
        var instance: UsageHelper? = null
    }
}
