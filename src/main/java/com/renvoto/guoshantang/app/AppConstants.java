/*
 * Holds app-wide constant values, the app's working folders and width-to-height helpers.
 * AppContext.onCreate calls init once. It picks external app storage when it exists and is
 * mounted, otherwise internal storage, and creates the tmp, images and apk folders under a
 * guoshantang folder there. The folder fields stay null until init has run, and the helpers round
 * down because they use integer arithmetic.
 */
package com.renvoto.guoshantang.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders, keys and image proportions.
 */
public class AppConstants {

	public static final String WEIXIN_APP_ID = "wx-app-id";
	/** DES key of the passwords sent by login, register and reset password (a placeholder). */
	public static final String DES_KEY = "YOUR_DES_KEY";
	/**
	 * Evaluated once when this class is initialized, so a later change to DeviceInfo.serverUrl
	 * does not reach these two URLs.
	 */
	public static final String certificateUrl = DeviceInfo.serverUrl + "certificate";
	public static final String certificateSiteUrl = DeviceInfo.serverUrl + "certificateSite";

	/** Sent by login as bluetoothNo; null when the server sends none. */
	public static String userToken;

	public static String appDir;
	public static String tmpDir;
	public static String tempImageDir;
	public static String apkDir;

	/**
	 * getExternalFilesDir returns null when shared storage is unavailable. That case and a
	 * non-mounted state both fall back to internal storage.
	 */
	static void init(Context context) {
		File root = context.getExternalFilesDir(null);
		if (root == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = context.getFilesDir();
		}
		appDir = root.getPath() + "/guoshantang";
		tmpDir = appDir + "/tmp";
		tempImageDir = appDir + "/images";
		apkDir = appDir + "/apk";
		// mkdirs also creates appDir on the way. Its false result for folders that already exist
		// is ignored, so repeated starts do no harm.
		for (String dir : new String[] { tmpDir, tempImageDir, apkDir }) {
			new File(dir).mkdirs();
		}
	}

	/** Height of a 16:9 picture of the given width. */
	public static int shrinkForDisplay(int width) {
		// Multiplying first keeps precision: width 1080 gives 9720 / 16 = 607, with 607.5 rounded
		// down.
		return width * 9 / 16;
	}

	/** Height of a 4:3 preview of the given width. */
	public static int shrinkForPreview(int width) {
		return width * 3 / 4;
	}

	/** Height of a 3:4 portrait of the given width. */
	public static int growForLayout(int width) {
		// For width 90 this gives 360 / 3 = 120.
		return width * 4 / 3;
	}

	/** Height of a square logo of the given width. */
	public static int scaleHeight(int width) {
		return width;
	}
}
