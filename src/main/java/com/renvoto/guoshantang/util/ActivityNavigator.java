/*
 * Static helpers that launch an Activity class from a Context, Activity, platform Fragment or
 * support Fragment, optionally for a result. Each method does nothing when the source is null.
 * Otherwise it reuses the caller's Intent or a new one, points it at the target class and starts
 * it from the source.
 */
package com.renvoto.guoshantang.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.renvoto.guoshantang.app.activity.LoginActivity;

/**
 * 页面跳转相关
 *
 */
public class ActivityNavigator {

	/** 启动页面，extras为空时使用新的Intent */
	public static void startActivity(Context from, Intent extras, Class<?> to) {
		if (from != null) {
			// The caller's Intent is used as is, not copied, so setClass overwrites any component
			// it held and the caller sees that change.
			Intent intent = extras != null ? extras : new Intent();
			intent.setClass(from, to);
			from.startActivity(intent);
		}
	}

	/** Fragment中使用 */
	public static void startActivityFromFragment(Fragment from, Intent extras, Class<?> to) {
		if (from != null) {
			Intent intent = extras != null ? extras : new Intent();
			// The host Activity only supplies the package for setClass; the launch itself goes
			// through the fragment.
			intent.setClass(from.getActivity(), to);
			from.startActivity(intent);
		}
	}

	public static void startActivityFromSupportFragment(android.support.v4.app.Fragment from, Intent extras, Class<?> to) {
		if (from != null) {
			Intent intent = extras != null ? extras : new Intent();
			intent.setClass(from.getActivity(), to);
			from.startActivity(intent);
		}
	}

	/** Activity中使用，支持startActivityForResult。 */
	public static void startActivityForResult(Activity from, Intent extras, Class<?> to, int requestCode) {
		if (from != null) {
			Intent intent = extras != null ? extras : new Intent();
			intent.setClass(from, to);
			from.startActivityForResult(intent, requestCode);
		}
	}

	/** Fragment中使用，支持startActivityForResult。 */
	public static void startActivityForResultFromFragment(Fragment from, Intent extras, Class<?> to, int requestCode) {

		if (from != null) {
			Intent intent = extras != null ? extras : new Intent();
			intent.setClass(from.getActivity(), to);
			// Starting from the fragment rather than its Activity routes the result back to the
			// fragment's onActivityResult with this requestCode.
			from.startActivityForResult(intent, requestCode);
		}
	}

	/** Fragment中使用，支持startActivityForResult。 */
	public static void startActivityForResultFromSupportFragment(android.support.v4.app.Fragment from, Intent extras, Class<?> to,
			int requestCode) {

		if (from != null) {
			Intent intent = extras != null ? extras : new Intent();
			intent.setClass(from.getActivity(), to);
			from.startActivityForResult(intent, requestCode);
		}
	}

	/** 打开登录页面，参数为true时登录完成后不再打开主页 */
	public static void startLoginActivity(Context context, boolean skipMainAfterLogin) {
		Intent extras = new Intent();
		// The key is present only when skipMainAfterLogin is true, and then holds false; otherwise
		// no extra is added.
		if (skipMainAfterLogin) {
			extras.putExtra("startMainAfterLogin", false);
		}
		ActivityNavigator.startActivity(context, extras, LoginActivity.class);
	}

}
