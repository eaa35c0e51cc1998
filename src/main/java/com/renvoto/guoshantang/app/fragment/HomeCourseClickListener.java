/*
 * Opens the course detail screen for a course tapped in the home page's recent-course list, using
 * its id and name.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.bean.CourseDetail;

class HomeCourseClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	HomeCourseClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Items come from recentCourseAdapter; the recommended-course list uses a separate adapter
		// and listener.
		CourseDetail info = (CourseDetail) fragment.recentCourseAdapter.getItem(position);
		Intent intent = CourseInfoActivity.createIntent(fragment.activity,
				info.getId(), info.getName());
		fragment.startActivity(intent);

	}
}
