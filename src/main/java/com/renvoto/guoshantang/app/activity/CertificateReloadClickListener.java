/*
 * Click handler that retries the certificate query through the owning task's activity: it shows
 * the refresh view, hides the prompt layout, then reloads certificates.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class CertificateReloadClickListener implements View.OnClickListener {

	final CourseCertificateActivity.CertificateQueryTask owner;

	CertificateReloadClickListener(CourseCertificateActivity.CertificateQueryTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.refreshView.setVisibility(View.VISIBLE);
		owner.activity.promptLayout.setVisibility(View.GONE);
		owner.activity.loadCertificates();
	}
}
