/*
 * Stateless string helpers: format checks, parsing with a fallback value, null-tolerant
 * comparisons, charset and URL conversion, time stamps, random ids, joining, percentages and
 * query-string parsing. Several conversions catch their exceptions and return an empty string or
 * the given default.
 */
package com.renvoto.guoshantang.util;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 字符串常用判断工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public final class StringUtils {

	/**
	 * 判断是否为邮箱地址
	 * 
	 * @return 如果是符合的格式，则返回true，否则返回false
	 */
	public static boolean isEmail(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		return str.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	}

	/**
	 * 判断是否为手机号码
	 * 
	 * @return 若满足，返回true，否则false
	 */
	public static boolean isPhone(String str) {
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		// The string must be exactly 11 digits starting with 1. It is not trimmed, so a leading
		// space makes it fail.
		return str.matches("^1\\d{10}$");
	}

	/**
	 * 判断是否为数字
	 * 
	 * @return 若满足，返回true，否则false
	 */
	public static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		// Accepts an optional sign with digits and an optional fraction, or a fraction alone.
		// "-3", "+2.5" and ".5" pass, while "1.", "1e5" and "" fail.
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
	}

	public static int parseIntOr(String str, int defaultValue) {
		int result = defaultValue;
		try {
			// Any failure, including null or "12a", yields defaultValue. The long, double and
			// float variants below work the same way.
			result = Integer.parseInt(str);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	public static long parseLongOr(String str, long defaultValue) {
		long result = defaultValue;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	public static double parseDoubleOr(String str, double defaultValue) {
		double result = defaultValue;
		try {
			result = Double.parseDouble(str);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	public static double parseFloatOr(String str, float defaultValue) {
		double result = defaultValue;
		try {
			// The value is parsed as a float and then widened to double, so "0.1" gives about
			// 0.10000000149.
			result = Float.parseFloat(str);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	public static boolean parseBooleanOr(String str, boolean defaultValue) {
		boolean result = defaultValue;
		try {
			// Boolean.parseBoolean does not throw. It returns true only for "true" in any letter
			// case, and false for everything else, null included.
			result = Boolean.parseBoolean(str);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	// 判断是否为null或空字符串
	public static boolean isEmpty(String value) {
		if ((null == value) || "".equals(value)) {
			return true;
		}
		return false;
	}

	/** 判断两个可空字符串是否相等，如两个null也是相等 */
	public static boolean equalsSafe(String str1, String str2) {
		return (str1 == null && str2 == null) || (str1 != null && str2 != null && str1.equals(str2));
	}

	/** 生成32位的uuid */
	public static String generateUuid() {
		// A UUID string has 36 characters with four hyphens, which leaves 32 hex digits.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 字符串转码，原编码默认ISO-8859-1，新编码默认UTF-8
	 */
	public static String decodeString(String original, String originalFormat, String newFormat) {
		String result = "";
		if (StringUtils.isEmpty(original)) {
			return result;
		}
		if (StringUtils.isEmpty(originalFormat)) {
			originalFormat = "ISO-8859-1";
		}
		if (StringUtils.isEmpty(newFormat)) {
			newFormat = "UTF-8";
		}
		try {
			// The text is turned into bytes in originalFormat and those bytes are read back as
			// newFormat. An unknown charset name leaves the result empty.
			result = new String(original.getBytes(originalFormat), newFormat);
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	public static String urlEncode(String original) {
		String result = "";
		try {
			// A space becomes "+" and reserved characters are percent-encoded as UTF-8, e.g. "a
			// b&c" gives "a+b%26c".
			result = URLEncoder.encode(original, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	public static String urlDecode(String original) {
		String result = "";
		try {
			result = URLDecoder.decode(original, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	/**
	 * 获取当前系统时间,返回秒
	 */
	public static String currentTimeSeconds() {
		long time = System.currentTimeMillis();
		// Integer division drops the milliseconds, e.g. 12345 ms gives "12".
		time = time / 1000;
		return String.valueOf(time);
	}

	public static String currentTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String formatDate(String format, Date date) {
		// Each call makes its own formatter with the default locale, so no SimpleDateFormat
		// instance is shared between callers.
		return new SimpleDateFormat(format).format(date);
	}

	/** 安全检查某个字符串的包含 */
	public static boolean containsSafe(String str, String contains) {
		// An empty contains returns false here, although String.contains would return true for it.
		if (StringUtils.isEmpty(str) || StringUtils.isEmpty(contains)) {
			return false;
		}
		return str.contains(contains);
	}

	public static long randomId() {
		return UUID.randomUUID().getLeastSignificantBits() * -1L;
	}

	public static String randomIdString() {
		return String.valueOf(UUID.randomUUID().getLeastSignificantBits() * -1L);
	}

	/**
	 * 把List<String>的每一项通过指定的字串拼接起来
	 * 
	 * @param list
	 *            需要拼接的每一项
	 * @param split
	 *            指定的间隔字串
	 * @return 拼接之后的结果字串
	 */
	public static String joinList(List<String> list, String split) {
		StringBuffer sb = new StringBuffer();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// The separator goes only between items: ["a","b","c"] with "," gives "a,b,c", and an
			// empty list gives "".
			if (i < size - 1) {
				sb.append(list.get(i)).append(split);
			} else {
				sb.append(list.get(i));
			}

		}
		return sb.toString();
	}

	/**
	 * 计算a占b的百分比
	 * 
	 * @return 格式为00.00的百分比，b为0时返回"00.00"
	 */

	public static String percentage(long a, long b) {
		if (b == 0) {
			return "00.00";
		}
		DecimalFormat fnum = new DecimalFormat("00.00");
		// The ratio is computed in float and shown with at least two integer digits and two
		// decimals. For example, a=1, b=20 gives "05.00" and a=1, b=3 gives "33.33".
		return fnum.format(a * 100.0f / b);
	}

	public static Map<String, String> parseQueryParams(String source) {
		String query = extractQuery(source);

		Map<String, String> result = new HashMap<String, String>();

		if (query == null) {
			return result;
		}

		// Each &-separated pair is split at "=". "a=1&b" gives a="1" and b="", and "a=1=2" keeps
		// only "1". A later duplicate key replaces the earlier value, and values are not
		// URL-decoded.
		String[] params = query.split("[&]");
		for (String param : params) {
			String[] keyVal = param.split("[=]");

			if (keyVal.length > 1) {
				result.put(keyVal[0], keyVal[1]);
			} else if (!"".equals(keyVal[0])) {
				result.put(keyVal[0], "");
			}
		}
		return result;
	}

	@SuppressLint("DefaultLocale")
	private static String extractQuery(String source) {
		String[] strs = source.split("[?]");
		// Only the text between the first and second "?" is used, so "p?x=1?y=2" yields "x=1". A
		// source with nothing after "?" yields null.
		return source.length() > 1 && strs.length > 1 && strs[1] != null ? strs[1] : null;
	}

	/**
	 * 判断List是否为空
	 * 
	 * @param list
	 *            传入参数
	 * @return list非空返回true ,空返回false
	 */
	public static boolean isNotEmpty(List<?> list) {
		return list != null && list.size() > 0;
	}

}
