package com.renvoto.guoshantang.app.activity;

import android.view.View;

import com.renvoto.guoshantang.base.dialog.QrCodeDialog;

class BookShareDialogClickListener implements View.OnClickListener {

	final BookInfoActivity activity;
	private final String shareUrl;

	BookShareDialogClickListener(BookInfoActivity activity, String shareUrl) {
		this.activity = activity;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new QR code dialog from the share url given at construction.
		new QrCodeDialog(activity, shareUrl).show();
	}

}
