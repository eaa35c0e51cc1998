/*
 * Service connection that, once DownloadService is bound, hands the service the given callback and
 * starts the download through its binder.
 */
package com.renvoto.guoshantang.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renvoto.guoshantang.app.callback.ResultCallback;
import com.renvoto.guoshantang.app.service.DownloadService;

class DownloadServiceConnection implements ServiceConnection {
	private final ResultCallback callback;

	DownloadServiceConnection(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds only when the service returns its own local DownloadBinder.
		DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;

		// The listener is attached before start, so it is in place when the download begins.
		binder.setListener(callback);
		binder.start();
	}

}
