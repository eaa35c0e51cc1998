/*
 * Static helpers that convert between Date and strings using SimpleDateFormat patterns. They also
 * compute differences between dates or between HH:mm:ss times, set the time of day on a Date, and
 * shift a Date by a number of days. Each formatting call builds its own SimpleDateFormat, so no
 * formatter is shared between callers.
 */
package com.renvoto.guoshantang.base.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期转换工具类
 */
public class DateUtil {

	/**
	 * 日期格式
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * 日期加时间格式
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 用指定的日期格式将日期字符串转换为 {@link java.util.Date}，解析失败返回null
	 * 
	 * @param date
	 * @param pattern
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date result = null;
		try {
			// A ParseException is swallowed, so text that cannot be parsed makes the method return
			// null.
			result = format.parse(date);
		} catch (ParseException ex) {
		}
		return result;
	}

	/**
	 * 将{@link java.util.Date}日期类型转换为指定格式的日期字符串
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);

		return format.format(date);
	}

	/**
	 * 比较两个时间（HH:mm:ss）的秒数差
	 */
	public static int timeDifferenceSeconds(String timeA, String timeB) {
		String[] a = timeA.split(":");
		String[] b = timeB.split(":");
		// Both strings need at least three colon-separated numeric parts; otherwise an index or
		// NumberFormatException is thrown. For example, "10:00:05" minus "09:59:50" gives 36005 -
		// 35990 = 15, and the result is negative when A is earlier.
		return Integer.parseInt(a[0]) * 60 * 60 + Integer.parseInt(a[1]) * 60
				+ Integer.parseInt(a[2])
				- (Integer.parseInt(b[0]) * 60 * 60 + Integer.parseInt(b[1])
						* 60 + Integer.parseInt(b[2]));
	}

	/**
	 * 比较两个日期的大小 结果为0则相等，-1为a小b 1 为大b
	 * 
	 * @param a
	 * @param b
	 * @return -1为a小b 0为相等 1为大b
	 */
	public static int compareDates(Date a, Date b) {
		try {
			// Both values are cut down to the day, so the time of day is ignored. A null date
			// becomes "", which fails to parse, and the method then returns -1.
			String aParm = formatDateOrEmpty(a, "yyyy-MM-dd");
			String bParm = formatDateOrEmpty(b, "yyyy-MM-dd");
			// The result is positive when a is the later day.
			long c = dateDiffMillis(aParm, bParm, "yyyy-MM-dd");

			if (c > 0) {
				return 1;
			} else if (c == 0) {
				return 0;
			} else {
				return -1;
			}
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * 计算两个日期相差毫秒
	 * 
	 * @param startDate
	 * @param endDate
	 * @param dateFormat
	 * @return
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	public static long dateDiffMillis(String startDate, String endDate,
			String dateFormat) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// Returns start minus end, so it is positive when start is later. A parse failure
		// propagates as ParseException.
		return sdf.parse(startDate).getTime()
				- sdf.parse(endDate).getTime();
	}

	/**
	 * 将{@link java.util.Date}类型转为指定日期格式字符串，若为null则返回空串
	 * 
	 * @param date
	 * @param pattern
	 */
	public static String formatDateOrEmpty(Date date, String pattern) {
		String result = "";
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			result = sdf.format(date);
		}
		return result;
	}

	/**
	 * 设置时间
	 * 
	 * @param date
	 * @param time
	 *            如：10:13:48 则设置10点13分48秒
	 */
	public static void setTimeOfDay(Date date, String time)
			throws NumberFormatException {
		/** 如果时间参数格式错误则抛出异常 **/
		if (date == null || TextUtils.isEmpty(time)) {
			// A null date or empty time is a silent no-op, and so is any time that does not split
			// into exactly three parts.
			return;
		}
		String[] part = time.split(":");
		if (part.length == 3) {
			int hour = Integer.parseInt(part[0]);
			int minute = Integer.parseInt(part[1]);
			int second = Integer.parseInt(part[2]);
			// Changes the passed Date in place, using the deprecated setters that work in the
			// local time zone.
			date.setHours(hour);
			date.setMinutes(minute);
			date.setSeconds(second);
		}
	}

	/**
	 * 将日期转换为Long值
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 * @throws NumberFormatException
	 */
	public static long dateToMillis(int year, int month, int date)
			throws NumberFormatException {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(Calendar.YEAR, year);
		// Calendar.MONTH is 0-based and the value is passed through unchanged, so 0 means January.
		// The time of day stays at the moment the calendar was created.
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, date);

		return calendar.getTime().getTime();
	}

	/**
	 * 将给定日期加上指定的天数后返回
	 * 
	 * @param date
	 * @param day
	 * @return
	 */
	public static Date addDays(Date date, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.add rolls over month and year boundaries, so adding 1 day to the last day of a
		// month gives the first day of the next.
		cal.add(Calendar.DAY_OF_MONTH, day);

		return cal.getTime();
	}

}
