/*
 * Positive-button handler for the confirm date dialog. It writes the picker's date into the target
 * TextView as year-month-day, zero-padding month and day and adding one to the zero-based month.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class ConfirmDateClickListener implements DialogInterface.OnClickListener{
	private final View view;
	private final DatePicker picker;
	ConfirmDateClickListener(View view ,DatePicker picker) {
		this.view = view;
		this.picker = picker;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The target view is assumed to be a TextView; the cast fails otherwise.
		dialog.dismiss();
		((TextView) this.view).setText(String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
		dialog.dismiss();
	}

}
