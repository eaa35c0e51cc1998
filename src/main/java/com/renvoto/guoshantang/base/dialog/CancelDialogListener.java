/*
 * Cancel listener that stops the owning SendCodeDialog's pending codeTask, passing true so a
 * running task may be interrupted.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.DialogInterface;

/**
 * 当对话框取消时的回调处理，取消请求。
 * 
 *
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {

	final SendCodeDialog owner;
	
	CancelDialogListener(SendCodeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// codeTask may be null, and cancelling the dialog then does nothing.
		if(owner.codeTask != null) {
			owner.codeTask.cancel(true);
		}
		
	}

}
