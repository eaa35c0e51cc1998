/*
 * Cancelling a dialog on the withdrawal screen stops any pending account load through the
 * activity's cancelLoad.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.DialogInterface;

class WithdrawalsCashCancelListener implements DialogInterface.OnCancelListener {

	final WithdrawalsCashActivity activity;

	WithdrawalsCashCancelListener(WithdrawalsCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelLoad();
	}

}
