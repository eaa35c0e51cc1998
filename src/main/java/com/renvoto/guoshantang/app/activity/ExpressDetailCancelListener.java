/*
 * When the dialog this listener is attached to is cancelled, asks ExpressDetailActivity to stop
 * loading through cancelLoading.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.DialogInterface;

class ExpressDetailCancelListener implements DialogInterface.OnCancelListener {
    final ExpressDetailActivity activity;

    ExpressDetailCancelListener(ExpressDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelLoading();
	}
}
