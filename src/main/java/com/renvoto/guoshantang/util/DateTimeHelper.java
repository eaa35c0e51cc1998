/*
 * Wraps one mutable Calendar per instance, created in the fixed GMT+8 zone, and reads its year,
 * 1-based month, day and time fields in that zone. The add methods move the held instant by a
 * fixed number of seconds and change the instance in place. toUtc copies an instance and switches
 * only its zone. The static helpers work on Date values or strings through SimpleDateFormat, and
 * the two shared formats use the JVM default zone rather than GMT+8.
 */
package com.renvoto.guoshantang.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeHelper
{

	private Calendar calendar;
	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");

	public DateTimeHelper()
	{
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
	}

	public DateTimeHelper(long date)
	{
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTime(new Date(date));
	}

	public DateTimeHelper(Date date)
	{
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTime(date);
	}

	/**
	 * Calendar months are zero-based, hence month - 1. Milliseconds are never set, so the instant
	 * keeps the millisecond part of the construction moment.
	 */
	public DateTimeHelper(int year, int month, int day, int hour, int minute,
			int second)
	{
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
	}

	/**
	 * Copies the source's zone and instant into a new Calendar, so later changes to either object
	 * leave the other unaffected.
	 */
	public DateTimeHelper(DateTimeHelper dateTime)
	{
		calendar = Calendar.getInstance();
		calendar.setTimeZone(dateTime.calendar.getTimeZone());
		calendar.setTime(dateTime.toDate());
	}

	public int getYear()
	{
		return calendar.get(Calendar.YEAR);
	}

	public int getDayOfMonth()
	{
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getDayOfWeek()
	{
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public int getHour()
	{
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute()
	{
		return calendar.get(Calendar.MINUTE);
	}

	public int getMonth()
	{
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getSecond()
	{
		return calendar.get(Calendar.SECOND);
	}

	public int getMillisecond()
	{
		return calendar.get(Calendar.MILLISECOND);
	}

	public Date toDate()
	{
		return calendar.getTime();
	}

	public long toMillis()
	{
		return toDate().getTime();
	}

	public int toUnixSeconds()
	{
		return (int) (toDate().getTime() / 1000);
	}

	/**
	 * Multiplying by 1000L keeps the offset in long arithmetic. The calendar's instant is
	 * replaced, and this is returned for chaining.
	 */
	public DateTimeHelper addSeconds(int seconds)
	{
		Date d = calendar.getTime();
		d.setTime(d.getTime() + seconds * 1000L);
		calendar.setTime(d);
		return this;
	}

	public void addHours(int hours)
	{
		addSeconds(hours * 3600);
	}

	public void addDays(int days)
	{
		addHours(days * 24);
	}

	/**
	 * Months are fixed at 30 days, so addMonths(1) adds 2,592,000 seconds whatever the calendar
	 * month's length.
	 */
	public void addMonths(int months)
	{
		addSeconds(months * 30 * 24 * 3600);
	}

	/**
	 * The result is positive when this instant is later than the argument. A null argument gives
	 * milliseconds since the epoch.
	 */
	public long millisSince(DateTimeHelper bigTime)
	{
		return (bigTime == null) ? toMillis()
				: (toMillis() - bigTime.toMillis());
	}

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer(30);
		// Fields are appended without zero padding, so month 3 and minute 7 print as 3 and 7, not
		// 03 and 07.
		buf.append(getYear()).append('-').append(getMonth()).append('-')
				.append(getDayOfMonth()).append(" ").append(getHour())
				.append(':').append(getMinute()).append(':')
				.append(getSecond());
		return buf.toString();
	}

	public String formatTemplate(String template)
	{
		StringBuffer buf = new StringBuffer(20);
		// Each %d takes the next value in the order year, month, day, hour, minute, second, so
		// "%d/%d" gives year/month. A seventh %d throws ArrayIndexOutOfBoundsException. A % not
		// followed by d is written literally and the next character is then handled normally; a
		// trailing % is kept.
		int[] fields = new int[]
		{ getYear(), getMonth(), getDayOfMonth(), getHour(), getMinute(),
				getSecond() };
		int idx = -1;
		for (int i = 0; i < template.length(); ++i) {
			if (template.charAt(i) == '%') {
				++i;
				if (i >= template.length()) {
					buf.append(template.charAt(i - 1));
					break;
				}
				if (template.charAt(i) == 'd') {
					++idx;
					buf.append(fields[idx]);
				} else {
					--i;
					buf.append(template.charAt(i));
				}
			} else {
				buf.append(template.charAt(i));
			}
		}
		return buf.toString();
	}

	public String toDateString()
	{
		StringBuffer buf = new StringBuffer(30);
		buf.append(getYear()).append('-').append(getMonth()).append('-')
				.append(getDayOfMonth());
		return buf.toString();
	}

	public String toTimeString()
	{
		StringBuffer buf = new StringBuffer(30);
		buf.append(getHour()).append(':').append(getMinute()).append(':')
				.append(getSecond());
		return buf.toString();
	}

	public String toDateStringCompact()
	{
		StringBuffer buf = new StringBuffer(15);
		buf.append(getYear()).append('-').append(getMonth()).append('-')
				.append(getDayOfMonth());
		return buf.toString();
	}

	public String toTimeStringCompact()
	{
		StringBuffer buf = new StringBuffer(15);
		buf.append(getHour()).append(':').append(getMinute()).append(':')
				.append(getSecond());
		return buf.toString();
	}

	public static DateTimeHelper now()
	{
		return new DateTimeHelper();
	}

	public static long currentMillis()
	{
		return new Date().getTime();
	}

	public static DateTimeHelper toUtc(DateTimeHelper date)
	{
		DateTimeHelper utc = new DateTimeHelper(date);
		// The instant stays the same but the getters now report GMT fields, so hour 8 in GMT+8
		// reads as hour 0.
		utc.calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		return utc;
	}

	public static long currentUtcMillis()
	{
		// Epoch millis count from 1970-01-01 UTC in every zone.
		return currentMillis();
	}

	public static long currentUnixSeconds()
	{
		return currentUtcMillis() / 1000;
	}

	/**
	 * 判断是否是今天的时间
	 * 
	 * @param time
	 *            yyyy-MM-dd 格式和 yyyy-MM-dd HH:mm:ss 格式
	 */
	public static boolean isToday(String time)
	{
		boolean result = false;
		if (time != null && time.length() > 0) {
			// Matches the prefix against today's yyyy-MM-dd in the default zone, so both date and
			// date-time strings work. Null or empty input gives false.
			result = time.startsWith(DATE_FORMAT.format(new Date()));
		}
		return result;
	}

	public static boolean isSameDay(long time)
	{
		Date date = new Date(time);
		String s = DATE_FORMAT.format(new Date());
		// Compares calendar days in the JVM default zone, not GMT+8.
		String s1 = DATE_FORMAT.format(date);
		return s.equals(s1);
	}

	public static Date parse(String dateString, String pattern)
	{
		try {
			// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. Any exception, such as
			// unparsable text, yields null.
			if (pattern != null && !pattern.equals("")) {
				return new SimpleDateFormat(pattern).parse(dateString);
			}
			return DATE_TIME_FORMAT.parse(dateString); // 默认格式

		}
		catch (Exception e) {
			return null;
		}
	}

	public static Date parseDefault(String dateString)
	{
		return parse(dateString, null);
	}

	public static String format(Date date)
	{
		return DATE_TIME_FORMAT.format(date);
	}

	public static String format(Date date, String pattern)
	{
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatMillis(long millis)
	{
		return format(new Date(millis));
	}

}
