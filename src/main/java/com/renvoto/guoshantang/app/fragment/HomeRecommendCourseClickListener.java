/*
 * Opens the course detail screen for a course tapped in the home page's recommended-course list,
 * which is backed by recommendCourseAdapter.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.bean.CourseDetail;

class HomeRecommendCourseClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	HomeRecommendCourseClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The position is taken as a direct index into recommendCourseAdapter.
		CourseDetail info = (CourseDetail) fragment.recommendCourseAdapter.getItem(position);

		Intent intent = CourseInfoActivity.createIntent(fragment.activity,
				info.getId(), info.getName());
		fragment.startActivity(intent);
	}
}
