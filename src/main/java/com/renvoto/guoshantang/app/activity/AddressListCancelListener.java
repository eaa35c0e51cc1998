/*
 * When a dialog on the address list screen is cancelled, any pending delete task is cancelled
 * first and then a delayed list refresh is scheduled.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.DialogInterface;

class AddressListCancelListener implements DialogInterface.OnCancelListener {

	final AddressListActivity activity;

	AddressListCancelListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelDeleteTask();
		activity.startRefreshDelayed();
	}
}
