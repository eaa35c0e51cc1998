/*
 * Forwards mobile-data state changes to NotificationService. Other states, such as connecting or
 * suspended, call nothing.
 */
package com.renvoto.guoshantang.xmpp;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Mobile data coming up queues a connect; data going down queues a disconnect.
 */
class PhoneStateChangeListener extends PhoneStateListener {

	/**
	 * The service that each data state change calls.
	 */
	private final NotificationService service;

	PhoneStateChangeListener(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		if (state == TelephonyManager.DATA_CONNECTED) {
			service.connect();
		} else if (state == TelephonyManager.DATA_DISCONNECTED) {
			service.disconnect();
		}
	}
}
