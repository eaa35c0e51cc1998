/*
 * Confirm button handler: copies the picker values into the owning DateTimePickerDialog and
 * reports them to its callback.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.DialogInterface;

class DateTimeConfirmClickListener implements DialogInterface.OnClickListener {

	final DateTimePickerDialog owner;

	DateTimeConfirmClickListener(DateTimePickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closed first, so the callback runs with the dialog already gone.
		dialog.dismiss();
		// Only the pickers for the current mode are read. The other fields keep their earlier
		// values.
		if (owner.mode == 0) {
			// Mode 0 reads both pickers, 1 only the date and 2 only the time. Any other mode reads
			// neither and reports the old values.
			owner.readDate();
			owner.readTime();
		} else if (owner.mode == 1) {
			owner.readDate();
		} else if (owner.mode == 2) {
			owner.readTime();
		}

		// Always passes all five fields. In date-only mode, hour and minute are from an earlier
		// read or 0.
		owner.callback.onDateTimeSet(owner.year, owner.month, owner.day, owner.hour, owner.minute);
	}

}
