/*
 * Negative-button handler for the confirm date dialog; it closes the dialog and changes nothing.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.DialogInterface;

class CancelDateClickListener implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
