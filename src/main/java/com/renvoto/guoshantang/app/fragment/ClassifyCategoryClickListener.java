/*
 * Opens the course list for the category tapped in ClassifyFragment's primary (bigAdapter) list,
 * handing the entry to the fragment's openCourseList.
 */
package com.renvoto.guoshantang.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.CatelogEntity;

class ClassifyCategoryClickListener implements AdapterView.OnItemClickListener {
	final ClassifyFragment fragment;

	ClassifyCategoryClickListener(ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CatelogEntity info = (CatelogEntity) fragment.bigAdapter
				.getItem(position);
		fragment.openCourseList(info);
	}
}
