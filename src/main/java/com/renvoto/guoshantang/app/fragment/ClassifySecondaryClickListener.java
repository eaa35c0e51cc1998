/*
 * Opens the course list for an entry tapped in ClassifyFragment's secondary (smallAdapter) list,
 * using the same openCourseList path as the primary list.
 */
package com.renvoto.guoshantang.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.CatelogEntity;

class ClassifySecondaryClickListener implements AdapterView.OnItemClickListener {
	final ClassifyFragment fragment;

	ClassifySecondaryClickListener(ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		CatelogEntity info = (CatelogEntity) fragment.smallAdapter
				.getItem(position);
		fragment.openCourseList(info);
	}
}
