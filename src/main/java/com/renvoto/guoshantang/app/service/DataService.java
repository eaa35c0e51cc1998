/*
 * Receives play-record broadcasts and hands them to a PlayRecordUploader. DataBroadReceiver
 * accepts intents that match the action and category filter and come from senders holding
 * PERMISSION_BROAD. It wraps the "type" and "obj" extras in a MsgBean and posts it to DataHandler,
 * which calls dispatchMessage. The uploader lives from onCreate to onDestroy, where it is shut
 * down after the receiver is unregistered.
 */
package com.renvoto.guoshantang.app.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.renvoto.guoshantang.app.bean.PlayRecord;
import com.renvoto.guoshantang.app.task.PlayRecordUploader;

import java.io.Serializable;

/**
 * 用来与后端交互，上传播放记录。
 * 
 */
public class DataService extends Service {
	/** Held only by apps signed as this one: play-record broadcasts are sent and received with it. */
	public static final String PERMISSION_BROAD = "com.renvoto.guoshantang.permission.DATA_BROAD";
	private DataBroadReceiver broadReceiver;
	private DataBinder binder = new DataBinder();
	// 学习记录上传器。
	private PlayRecordUploader recordUploader;

	/**
	 * Built while the service is constructed, so it uses that thread's looper. The receiver posts
	 * here instead of dispatching inline.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new DataHandler(this);

	class MsgBean implements Serializable {
		int what;
		Object payload;

		public MsgBean(int what, Object payload) {
			this.what = what;
			this.payload = payload;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		broadReceiver = new DataBroadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renvoto.wenzun.app.DataService.ACTION_BROAD");
		filter.addCategory("com.renvoto.wenzun.app.DataService.CATEGORY_BROAD");
		registerReceiver(broadReceiver, filter, PERMISSION_BROAD, null);

		recordUploader = new PlayRecordUploader(this);

		Log.e("数据服务", "onCreate");
	}

	/**
	 * Called by MainActivity once bound: the service is also started, so play records sent from
	 * any screen are still uploaded after MainActivity unbinds.
	 */
	public void startSyncService() {
		startService(new Intent(this, DataService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(broadReceiver);

		if (recordUploader != null) {
			recordUploader.shutdown();
			recordUploader = null;
		}

		Log.e("数据服务", "onDestory");

		super.onDestroy();
	}

	/**
	 * 处理消息。
	 */
	final void dispatchMessage(int what, Object obj) {
	    // Only type 1 carrying a PlayRecord reaches the uploader. Type 0, the default when the
	    // broadcast has no "type" extra, is ignored, as is any other type.
	    switch (what) {
		case 1:
			if (obj instanceof PlayRecord) {
				PlayRecord record = (PlayRecord) obj;
				recordUploader.upload(record);
			}
			break;
		}
	}

	public class DataBroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				int type = intent.getIntExtra("type", 0);
				Serializable obj = intent.getSerializableExtra("obj");
				// A broadcast without a Serializable "obj" extra is dropped before it reaches the
				// handler.
				if (obj != null) {
					MsgBean bean = new MsgBean(type, obj);
					messageHandler.sendMessage(messageHandler.obtainMessage(0, bean));
				}
			}
		}
	}

	public class DataBinder extends Binder {
		public DataService getService() {
			return DataService.this;
		}
	}
}
