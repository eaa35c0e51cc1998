/*
 * Click listener that opens a QR code dialog for one URL, using the course-info activity as the
 * dialog's context.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

import com.renvoto.guoshantang.base.dialog.QrCodeDialog;

class CourseInfoQrCodeClickListener implements View.OnClickListener {
    final CourseInfoActivity activity;
    /**
     * Not checked for null or empty; it is passed to the dialog as is.
     */
    private final String url;

    CourseInfoQrCodeClickListener(CourseInfoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

	@Override
	public void onClick(View view) {
		// Each click builds a new dialog for the URL fixed at construction.
		QrCodeDialog qrCodeDialog = new QrCodeDialog(activity, url);
		qrCodeDialog.show();
	}
}
