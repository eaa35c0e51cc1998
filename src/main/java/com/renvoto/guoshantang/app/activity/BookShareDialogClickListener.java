package com.renvoto.guoshantang.app.activity;

import android.view.View;

import com.renvoto.guoshantang.base.dialog.QrCodeDialog;

class BookShareDialogClickListener implements View.OnClickListener {

	final BookInfoActivity activity;
	private final String message;

	BookShareDialogClickListener(BookInfoActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new QR code dialog from the message given at construction.
		new QrCodeDialog(activity, message).show();
	}

}
