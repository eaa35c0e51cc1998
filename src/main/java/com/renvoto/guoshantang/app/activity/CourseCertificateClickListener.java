/*
 * Click handler that retries loading certificates: it shows the activity's refresh view, hides the
 * prompt layout and calls loadCertificates, in that order.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class CourseCertificateClickListener implements View.OnClickListener {

	final CourseCertificateActivity activity;

	CourseCertificateClickListener(CourseCertificateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshView.setVisibility(View.VISIBLE);
		activity.promptLayout.setVisibility(View.GONE);
		activity.loadCertificates();
	}
}
