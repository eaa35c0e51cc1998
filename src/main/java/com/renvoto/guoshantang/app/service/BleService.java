/*
 * Runs beacon ranging in the background and lets other components start and stop it by broadcast.
 * onCreate builds the BeaconManager, registers the ACTION_CONNECT/ACTION_DISCONNECT receiver,
 * installs the ranging listener and, if Bluetooth is present and on, connects. Connecting hands a
 * ServiceReadyListener to the SDK, which starts ranging the shared region and sets ranging.
 * BeaconRangingListener then sends the results out as broadcasts.
 */
package com.renvoto.guoshantang.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;

public class BleService extends Service {

	public static final String ACTION_CONNECT = BleService.class.getName() + "_ACTION_BLUE_CONNECT";
	public static final String ACTION_DISCONNECT = BleService.class.getName() + "_ACTION_BLUE_DISCONNECT";
	public BeaconManager beaconManager;
	private boolean scanning;
	private Handler handler;

	// ProximityUUID默认值
	String proximityUuid = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
	/**
	 * Built with null identifiers. The same static instance goes to startRanging and stopRanging,
	 * so both calls refer to one ranging.
	 */
	static final Region region = new Region("apr", null, null, null);
	boolean ranging = false;

	private ActionReceiver receiver = null;
	private LocalBinder binder = new LocalBinder();

	
	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("广播", intent.getAction());
			if (ACTION_CONNECT.equals(intent.getAction())) {
				// A connect request is ignored once ranging is true, and ranging turns true only
				// in ServiceReadyListener, after the SDK reports ready.
				if (!ranging) {
					connectBeacons();
				}
			} else if (ACTION_DISCONNECT.equals(intent.getAction())) {
				try {
					// Ranging is stopped before the manager disconnects, and the flag is reset
					// only if neither call throws.
					beaconManager.stopRanging(region);
					beaconManager.disconnect();
					ranging = false;
				} catch (RemoteException e) {
					System.out.println(e.getMessage());
				}
			}
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化BeaconManager
		beaconManager = new BeaconManager(getApplicationContext());
		// filter
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CONNECT);
		filter.addAction(ACTION_DISCONNECT);
		// register receiver
		receiver = new ActionReceiver();
		registerReceiver(receiver, filter);

		// The listener is installed before connecting, so the first ranging results already have
		// somewhere to go.
		setupRangingListener();

		// 判断手机蓝牙是否可用
		if (beaconManager.hasBluetooth() && beaconManager.isBluetoothEnabled()) {
			// 连接服务端
			connectBeacons();
		}
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		if (beaconManager != null) {
			beaconManager.disconnect();
			beaconManager = null;
		}
		super.onDestroy();
	}

	private void setupRangingListener() {
		// 设置IBeacon扫描监听器
		beaconManager.setRangingListener(new BeaconRangingListener(this));
	}

	// 连接IBeacon服务端
	public void connectBeacons() {
		// 尝试连接
		beaconManager.connect(new ServiceReadyListener(this));
	}

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}
}
