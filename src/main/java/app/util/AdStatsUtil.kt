/*
 * Wraps SpHelper with named getters and setters for the app's shared flags, counters and
 * timestamps. The daily ad count goes through addAdShow, isNativeAdLimited and reset, and
 * ResumeChecker starts each new day. For example, after 50 addAdShow calls since the last reset,
 * isNativeAdLimited becomes true. The device id and the first-seen time are made on their first
 * read and then stored, so later reads return the same value; a new id is a random UUID with its
 * four dashes removed, 32 hex digits.
 */
package app.util

import app.lifecycle.AppState
import java.util.UUID

/**
 * The ad counters, flags and page state that several screens share, kept in SpHelper's store.
 * Keys that other code reads straight from SpHelper (result_function_interval_time,
 * every_into_money_day_time, current_day_time, is_to_day_ad_show_total) are written here under
 * those same names.
 */
object AdStatsUtil {
    /** Native ads a day before [isNativeAdLimited] holds. */
    const val DAILY_AD_LIMIT = 50L

    /**
     * Looked up on every access rather than kept.
     */
    private val sp get() = SpHelper.getInstance()

    /** True until the user has agreed to the privacy policy. */
    @JvmStatic
    fun isFirstTime(): Boolean = sp.getBoolean("is_first_time", true)

    /** The device's id for the back end, made once and kept. */
    @JvmStatic
    fun getDjid(): String = sp.getString("dj_id")
        ?: UUID.randomUUID().toString().replace("-", "").also { sp.putString("dj_id", it) }

    /** One flag: the wallpaper/widget prompt is done with (set, or not wanted on this ROM). */
    @JvmStatic
    fun isWallpaperEnabled(): Boolean = sp.getBoolean("wallpaper_enabled", false)

    /**
     * Pairs with isWallpaperEnabled, which reads false until this has been called.
     */
    @JvmStatic
    fun setWallpaperEnabled(value: Boolean) = sp.putBoolean("wallpaper_enabled", value)

    /** The ads that the server's ad switch turned off. */
    @JvmStatic
    fun isAdDisabled(): Boolean = !AppState.adEnabled

    /** Today's ad shows reached [DAILY_AD_LIMIT]. */
    @JvmStatic
    fun isNativeAdLimited(): Boolean = sp.getLong("is_to_day_ad_show_total") >= DAILY_AD_LIMIT

    /** Counts one ad shown today. */
    @JvmStatic
    fun addAdShow() = sp.putLong("is_to_day_ad_show_total", sp.getLong("is_to_day_ad_show_total") + 1)

    /** Starts a new ad day at [todayMillis]. */
    @JvmStatic
    fun reset(todayMillis: Long) {
        // Zeroes the count first, then sets the reset time that ResumeChecker compares with today.
        sp.putLong("is_to_day_ad_show_total", 0L)
        setLastResetTime(todayMillis)
    }

    @JvmStatic
    fun getLastResetTime(): Long = sp.getLong("last_reset_time")

    /**
     * Also written by reset; ResumeChecker reads it back through getLastResetTime.
     */
    @JvmStatic
    fun setLastResetTime(time: Long) = sp.putLong("last_reset_time", time)

    /** No countdown reporting before the user agreed to the privacy policy. */
    @JvmStatic
    fun isCountdownDisabled(): Boolean = isFirstTime()

    @JvmStatic
    fun saveIntervalTime(time: Long) = sp.putLong("result_function_interval_time", time)

    @JvmStatic
    fun saveTodayMillis(time: Long) = sp.putLong("current_day_time", time)

    /** When the app first asked, kept from then on. */
    @JvmStatic
    fun getRecordedTimeMillis(): Long = sp.getLong("recorded_time_millis").takeIf { it > 0 }
        ?: System.currentTimeMillis().also { sp.putLong("recorded_time_millis", it) }

    /**
     * Stored and returned as raw JSON text; nothing here parses it.
     */
    @JvmStatic
    fun getMoneyUiRecord(): String? = sp.getString("money_ui_record")

    @JvmStatic
    fun setMoneyUiRecord(json: String) = sp.putString("money_ui_record", json)

    /**
     * A plain counter; unlike addAdShow, callers do their own arithmetic.
     */
    @JvmStatic
    fun getMoneyUiMoneyCount(): Long = sp.getLong("money_ui_money_count")

    @JvmStatic
    fun setMoneyUiMoneyCount(count: Long) = sp.putLong("money_ui_money_count", count)

    @JvmStatic
    fun setEveryIntoMoneyDayTime(time: Long) = sp.putLong("every_into_money_day_time", time)

    /**
     * Only setTimeStamp writes this value in this object.
     */
    @JvmStatic
    fun getTimeStamp(): Long = sp.getLong("time_stamp")

    @JvmStatic
    fun setTimeStamp(time: Long) = sp.putLong("time_stamp", time)

    /**
     * Six string switches, stored exactly as given; AnalyticsReporter sends all six when report is
     * called without arguments, with a null sent as an empty string.
     */
    @JvmStatic fun getSwitchThree(): String? = sp.getString("switch_three")
    @JvmStatic fun setSwitchThree(value: String) = sp.putString("switch_three", value)
    @JvmStatic fun getSwitchFour(): String? = sp.getString("switch_four")
    @JvmStatic fun setSwitchFour(value: String) = sp.putString("switch_four", value)
    @JvmStatic fun getSwitchFive(): String? = sp.getString("switch_five")
    @JvmStatic fun setSwitchFive(value: String) = sp.putString("switch_five", value)
    @JvmStatic fun getSwitchSix(): String? = sp.getString("switch_six")
    @JvmStatic fun setSwitchSix(value: String) = sp.putString("switch_six", value)
    @JvmStatic fun getSwitchSeven(): String? = sp.getString("switch_seven")
    @JvmStatic fun setSwitchSeven(value: String) = sp.putString("switch_seven", value)
    @JvmStatic fun getSwitchEight(): String? = sp.getString("switch_eight")
    @JvmStatic fun setSwitchEight(value: String) = sp.putString("switch_eight", value)
}
