/*
 * Shows short toasts from a string resource or a plain string. One static Toast is reused, so a
 * new message replaces the text of the toast already on screen.
 */
package com.renvoto.guoshantang.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 复用同一个Toast实例显示提示
 */
public class ToastUtils {
	private static Toast toast = null;

	/**
	 * 显示资源文字的Toast
	 * 
	 * @param resId
	 *            : a Integer of res ID.
	 */
	public static void showToastRes(Context c, int resId) {

		showToastResDuration(c, resId, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示资源文字的Toast，duration参数未使用
	 * 
	 * @param resId
	 *            : a Integer of res ID.
	 */
	public static void showToastResDuration(Context c, int resId, int duration) {
		try {
			if (c != null) {
				if (toast == null) {
					// The Toast is created once, with the first non-null context passed in; later
					// calls only change its text. A null context shows nothing.
					toast = Toast.makeText(c, resId, Toast.LENGTH_SHORT);
				} else {
					toast.setText(resId);
				}
				toast.show();
			}
		} catch (Exception e) {
			// Any failure while making or showing the toast is printed and swallowed.
			e.printStackTrace();
		}
	}

	public static void showToastText(Context c, String str) {
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(str)) {
			showToastTextDuration(c, str, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示文字的Toast，duration参数未使用
	 * 
	 * @param str
	 *            : a String of showed string.
	 */
	public static void showToastTextDuration(Context c, String str, long duration) {
		try {
			if (c != null) {
				if (toast == null) {
					toast = Toast.makeText(c, str, Toast.LENGTH_SHORT);
				} else {
					toast.setText(str);
				}
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
