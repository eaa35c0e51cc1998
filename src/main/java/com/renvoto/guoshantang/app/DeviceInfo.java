/*
 * Holds the server base URL and caches the screen's pixel width and density. getInstance reads the
 * display metrics on its first call only, from whatever context is given then. Every later call
 * returns that same object.
 */
package com.renvoto.guoshantang.app;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The server address and the screen's size.
 */
public class DeviceInfo {

	/**
	 * The server every request goes to (methodname is appended). The setting
	 * "guoshantang.server" points it elsewhere; by default it is the server on this machine.
	 */
	public static String serverUrl = System.getProperty("guoshantang.server", "http://127.0.0.1:8090/");

	private static DeviceInfo instance;
	public int screenWidth;
	public float screenDensity;

	/**
	 * The cached values are never refreshed, so a later rotation or configuration change leaves
	 * screenWidth as first read.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			instance = new DeviceInfo();
			instance.screenWidth = dm.widthPixels;
			instance.screenDensity = dm.density;
		}
		return instance;
	}

	/**
	 * Models whose crop app writes the cropped picture to a file instead of returning it in its
	 * result.
	 */
	public static boolean isSpecialModel() {
		// Matches one exact model string, or one manufacturer name compared without regard to
		// case.
		return "MI 2".equals(Build.MODEL) || Build.MANUFACTURER.equalsIgnoreCase("meizu");
	}
}
