/*
 * Sends messages to the Android log at debug level under the given tag.
 */
package com.renvoto.guoshantang.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

	/**
	 * The message may be null (e.g. an exception's message); it is then logged as "null".
	 */
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
