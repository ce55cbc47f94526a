/*
 * Formats epoch-millisecond timestamps in the default time zone through one shared
 * SimpleDateFormat whose pattern is swapped on each call, and turns minute counts into
 * hour-and-minute text.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {

    fun formatDay(time: Long): String {
        return formatDateWithPattern(time, "yyyy-MM-dd")
    }

    /**
     * Public and mutable; after the first formatDateWithPattern call it holds the last pattern
     * applied, not the one given here.
     */
    @JvmField
    var formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    fun formatDateWithPattern(time: Long, pattern: String): String {
        // SimpleDateFormat is not thread-safe and its pattern changes per call, so apply and
        // format share one lock.
        synchronized(formatter) {
            formatter.applyPattern(pattern)
            return formatter.format(Date(time))
        }
    }

    /**
     * 格式化时长为String
     */
    fun formatDuration(totalMinutes: Int): String {
        // 125 gives 2小时5分钟.
        val hour = totalMinutes / 60 //小时
        val minutes = totalMinutes % 60 //分钟
        return "${hour}小时${minutes}分钟"
    }

}
