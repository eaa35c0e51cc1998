/*
 * When its edit dialog is cancelled, stops the dialog's pending save task, if one was created.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener{
	final EditUserInfoDialog owner;
	
	CancelListener(EditUserInfoDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.saveTask != null) {
			owner.saveTask.cancel(true);
		}
	}

}
