/*
 * Day and month boundaries in the default time zone, built either by resetting Calendar fields or
 * by formatting a timestamp to yyyy-MM-dd or yyyy-MM text and parsing it back, which drops the
 * finer fields. The format and parse helpers swallow every exception and answer "" or 0, so their
 * callers pass failures on as 0. isSameDay is the only method here that can throw.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Returns true when the given timestamp falls on today's date in the default time zone. The
	 * timestamp is cut to its day by formatting and re-parsing it. A null argument fails on
	 * unboxing. If formatDay fails, it returns "", and parse then throws ParseException.
	 */
	public static boolean isSameDay(Long day) throws ParseException {
		Calendar todayCalendar = Calendar.getInstance();
		Date date = new Date(System.currentTimeMillis());
		todayCalendar.setTime(date);
		Calendar dayCalendar = Calendar.getInstance();

		// SimpleDateFormat is not thread-safe, so each thread lazily gets its own formatter.
		if (threadDateFormat.get() == null) {
			threadDateFormat.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		}

		SimpleDateFormat formatter = threadDateFormat.get();
		// For a timestamp at 15:30 local time, formatDay gives that day's text and parse returns
		// 00:00 of the same day, so only the date part is compared.
		dayCalendar.setTime(formatter.parse(formatDay(day)));
		int todayYear = todayCalendar.get(Calendar.YEAR);// 获得年  
		int todayDayOfYear = todayCalendar.get(Calendar.DAY_OF_YEAR);// 获得天数  
		int dayYear = dayCalendar.get(Calendar.YEAR);
		int dayOfYear = dayCalendar.get(Calendar.DAY_OF_YEAR);
		// Both the year and the day of year must match. The same day of year in another year does
		// not count.
		return todayYear == dayYear && todayDayOfYear - dayOfYear == 0;
	}

	/**
	 * 获取当天0点的毫秒数
	 */
	public static long getTodayMillis() {
		// Formatting to yyyy-MM-dd and parsing back drops the time, which gives local midnight.
		// This returns 0 if the parse fails.
		return parseDayMillis(formatDay(System.currentTimeMillis()));
	}
	/**
	 * Counts whole days with integer division, so 14 days and 23 hours counts as 14 and gives
	 * false. A recorded time in the future gives a negative difference and false.
	 */
	public static Boolean isFifteenDaysPassed() {
	     // If the recorded value is 0, the difference is the full time since the epoch, so the
	     // result is true.
	     long recordedTimeMillis=AdStatsUtil.getRecordedTimeMillis();
	    // 获取当前时间的毫秒数
	    long currentTimeMillis = System.currentTimeMillis();
	    // 计算时间差
	    long timeDifferenceMillis = currentTimeMillis - recordedTimeMillis;
	    // 将时间差转换为天数
	    long daysDifference = timeDifferenceMillis / (1000 * 60 * 60 * 24);
	    // 判断是否已经过去了15天
	    return daysDifference >= 15;
	}

	/**
	 * 获取当月1号0点的毫秒数
	 */
	public static long getMonthStartMillis() {
		// Fields are set on the current local time, so the result is 00:00:00.000 on day 1 of this
		// month, under the default time zone's rules.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 获取当天00:00的毫秒数
	 */
	public static long getTodayStartMillis() {
		// Gives the same local midnight as getTodayMillis, but reaches it by resetting Calendar
		// fields, so it has no failure value of 0.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}


	/**
	 * 返回给定时间所在月份1号0点的毫秒数，出错时返回0
	 */
	public static long toMonthStartMillis(long currentMillis) {
		// Stays 0 when formatting or parsing fails.
		long todayStartMillis = 0l;
		try {
			// formatMonth keeps only the year and month, and parsing that text yields 00:00 on day
			// 1 of the month that holds currentMillis.
			todayStartMillis = parseMonthMillis(formatMonth(currentMillis));
		} catch (Exception e) {
		}
		return todayStartMillis;
	}
	@SuppressLint("SimpleDateFormat") 
	public static Long parseDayMillis(String day) {
		Long millis = 0L;
		try {
			// A new formatter is created on every call, so there is no shared state. An
			// unparseable string or a null string falls through to 0.
			millis = new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
		} catch (Exception e) {

		}
		return millis;
	}

	@SuppressLint("SimpleDateFormat") 
	public static Long parseMonthMillis(String day) {
		Long millis = 0L;
		try {
			// The day defaults to 1 and the time to 00:00; text that cannot be parsed, or null
			// text, leaves 0.
			millis = new SimpleDateFormat("yyyy-MM").parse(day).getTime();
		} catch (Exception e) {

		}
		return millis;
	}

	/**
	 * Only isSameDay fills and uses this per-thread formatter.
	 */
	public static ThreadLocal<SimpleDateFormat> threadDateFormat = new ThreadLocal<>();

	@SuppressLint("SimpleDateFormat") 
	public static String formatDay(long timestamp) {
		// Stays "" if formatting throws.
		String formatDay = "";
		try {
			formatDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
		} catch (Exception e) {

		}
		return formatDay;
	}
	@SuppressLint("SimpleDateFormat") 
	public static String formatMonth(long timestamp) {
		String formatDay = "";
		try {
			formatDay = new SimpleDateFormat("yyyy-MM").format(new Date(timestamp));
		} catch (Exception e) {
		}
		return formatDay;
	}

}
