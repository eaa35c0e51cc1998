/*
 * Retries loading the course list when the prompt is tapped; unlike the empty-list listener, it
 * does not hide the error view first.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class CourseListRetryClickListener implements View.OnClickListener {
    final CourseListActivity.CourseLoadTask owner;

    CourseListRetryClickListener(CourseListActivity.CourseLoadTask task) {
        owner = task;
    }

	@Override
	public void onClick(View v) {
		owner.activity.loadCourseList();
	}
}
