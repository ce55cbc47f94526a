/*
 * Zeroes the ad count when the last reset was not today, as DateUtils.isSameDay judges it.
 */
package app.saver.core.util

import app.util.AdStatsUtil
import app.util.DateUtils

/** On every return to the main screen: a new day starts a new ad day. */
object ResumeChecker {
    fun check() {
        if (!DateUtils.isSameDay(AdStatsUtil.getLastResetTime())) AdStatsUtil.reset(System.currentTimeMillis())
    }
}
