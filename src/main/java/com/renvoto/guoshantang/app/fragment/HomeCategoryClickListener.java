/*
 * Opens the course list screen for a category tapped on the home page, using the category's id and
 * name from categoryAdapter.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.CourseListActivity;
import com.renvoto.guoshantang.app.bean.CatelogEntity;

class HomeCategoryClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	HomeCategoryClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The position maps one-to-one to categoryAdapter items, so this list must have no header
		// rows.
		CatelogEntity info = (CatelogEntity) fragment.categoryAdapter
				.getItem(position);
		Intent intent = CourseListActivity.newIntent(fragment.activity,
				info.getId(), info.getName());
		fragment.startActivity(intent);

	}
}
