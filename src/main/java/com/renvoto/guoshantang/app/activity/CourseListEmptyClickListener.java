/*
 * When the empty-list prompt is tapped, hides the error view first and then reloads the course
 * list through the task's activity.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class CourseListEmptyClickListener implements View.OnClickListener {
    final CourseListActivity.CourseLoadTask owner;

    CourseListEmptyClickListener(CourseListActivity.CourseLoadTask task) {
        owner = task;
    }

	@Override
	public void onClick(View v) {
		owner.activity.errorView.setVisibility(View.GONE);
		owner.activity.loadCourseList();
	}
}
