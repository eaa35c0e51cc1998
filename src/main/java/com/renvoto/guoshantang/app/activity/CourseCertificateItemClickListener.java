/*
 * Item-click handler for the certificate grid that hands every picture path in the adapter, plus
 * the tapped index, to ImageViewActivity.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;

import com.renvoto.guoshantang.app.bean.CertificationEntity;

import java.util.ArrayList;

import android.view.View;
import android.widget.AdapterView;

class CourseCertificateItemClickListener implements AdapterView.OnItemClickListener {

	final CourseCertificateActivity activity;

	CourseCertificateItemClickListener(CourseCertificateActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the tapped certificate picture in the image viewer, with the other pictures of the
	 * grid to page through.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> imgs = new ArrayList<String>();
		// Paths come from the whole adapter, not just the tapped item, so the viewer gets the full
		// list. Every adapter item must be a CertificationEntity or the cast fails.
		for (int i = 0; i < parent.getAdapter().getCount(); i++) {
			imgs.add(((CertificationEntity) parent.getAdapter().getItem(i)).getImgLocalDir());
		}
		Intent intent = new Intent(activity, ImageViewActivity.class);
		intent.putStringArrayListExtra("imgs", imgs);
		intent.putExtra("pos", position);
		activity.startActivity(intent);
	}
}
