/*
 * Cancel button handler of DateTimePickerDialog: it reports the cancel to the owner's callback,
 * then closes the dialog.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.DialogInterface;

class DateTimeCancelClickListener implements DialogInterface.OnClickListener{
	/**
	 * The dialog whose callback is notified.
	 */
	final DateTimePickerDialog owner;
	
	
	DateTimeCancelClickListener(DateTimePickerDialog dialog) {
		owner = dialog;
	}
	
	/**
	 * owner.callback must be set. onCancel runs before the dialog is dismissed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callback.onCancel();
		dialog.dismiss();
		
	}

}
