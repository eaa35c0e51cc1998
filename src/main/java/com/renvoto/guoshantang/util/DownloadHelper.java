/*
 * Starts DownloadService with the download URL and title as extras, then binds to it with a
 * connection that carries a do-nothing result callback.
 */
package com.renvoto.guoshantang.util;

import android.content.Context;
import android.content.Intent;

import com.renvoto.guoshantang.app.callback.ResultCallback;
import com.renvoto.guoshantang.app.service.DownloadService;

public class DownloadHelper {

	public static void startDownload(Context context, String downloadUrl, String title) {
		ResultCallback emptyCallback = new EmptyDownloadCallback();
		DownloadServiceConnection connection = new DownloadServiceConnection(emptyCallback);
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra(DownloadService.EXTRA_DOWNLOAD_URL, downloadUrl);
		intent.putExtra(DownloadService.EXTRA_TITLE, title);
		// The same Intent, with its extras, serves both the start and the bind. Starting first
		// keeps the service alive beyond the binding.
		context.startService(intent);
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
