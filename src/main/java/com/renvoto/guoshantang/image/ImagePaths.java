/*
 * Makes a fresh temp JPEG path from the clock; it creates no folder or file, and two calls in the
 * same millisecond give the same path.
 */
package com.renvoto.guoshantang.image;

import com.renvoto.guoshantang.app.AppConstants;

/**
 * 图片文件路径
 */
public class ImagePaths {

	/**
	 * A new JPEG path in the temp image folder, named by the current time in milliseconds.
	 */
	public static String newTempImagePath() {
		return AppConstants.tempImageDir + "/" + System.currentTimeMillis() + ".jpg";
	}
}
