/*
 * Reports whether any network the system knows of is currently in the CONNECTED state.
 */
package com.renvoto.guoshantang.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络连接
 * 
 */
public class NetworkUtils {
	/**
	 * 判断网络是否连接,如果没有连接返回false,如果连接返回true
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Activity activity) {
		boolean connected = false;
		// The system service is looked up through the application context; the activity is used
		// only to reach it.
		ConnectivityManager manager = (ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return connected;
		}
		// 获取所有网络的信息
		NetworkInfo[] info = manager.getAllNetworkInfo();
		if (info == null || info.length <= 0) {
			return connected;
		}

		// The loop stops at the first connected network and logs its state and type name to
		// standard output. With none connected, or no network info at all, the result stays false.
		for (int i = 0; i < info.length; i++) {
			if (info[i].getState() == NetworkInfo.State.CONNECTED) {
				System.out.println("===\u05f4\u72b6\u6001===" + info[i].getState());
				System.out.println("===类型===" + info[i].getTypeName());
				connected = true;
				break;
			}
		}
		return connected;
	}
}
