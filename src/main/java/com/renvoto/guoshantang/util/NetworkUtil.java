/*
 * Static helpers that share no state except the private preferences file holding the cookie. The
 * intent helpers start other apps straight away, and startActivity throws if no app can handle the
 * intent.
 */
package com.renvoto.guoshantang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;

/**
 * Network state, the session cookie, the app's version, and the intents that leave the app
 * (SMS, call, browser, installer).
 */
public class NetworkUtil {

	private static final String PREFS = "sp_net";

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The service may be missing and there may be no active network; both count as
		// disconnected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getCookie(Context context) {
		// Gives "" when no cookie has been saved yet; the apply in saveCookie makes a new value
		// visible here at once.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cookie", "");
	}

	public static void saveCookie(Context context, String cookie) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("cookie", cookie).apply();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup gives "" rather than null.
			return "";
		}
	}

	public static void sendSms(Context context, String phone, String message) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)).putExtra("sms_body", message));
	}

	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context, such as the application, start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * On exit: ends the push connection's service.
	 */
	public static void release(Activity activity) {
		// setPackage ties the service intent to this app, which Lollipop and later require for
		// stopService.
		activity.stopService(new Intent("com.renvoto.guoshantang.xmpp.NotificationService")
				.setPackage(activity.getPackageName()));
	}
}
