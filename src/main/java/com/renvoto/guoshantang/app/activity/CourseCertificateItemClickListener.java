package com.renvoto.guoshantang.app.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Holds the certificate activity; tapping a list item currently takes no action.
 */
class CourseCertificateItemClickListener implements AdapterView.OnItemClickListener {

	final CourseCertificateActivity activity;

	CourseCertificateItemClickListener(CourseCertificateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
