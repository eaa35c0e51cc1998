/*
 * Reloads the course detail when the retry prompt is tapped, reaching the activity through the
 * CourseDetailTask this listener was built with.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class CourseInfoRetryClickListener implements View.OnClickListener {
    final CourseInfoActivity.CourseDetailTask detailOwner;

    CourseInfoRetryClickListener(CourseInfoActivity.CourseDetailTask task) {
        detailOwner = task;
    }

	@Override
	public void onClick(View v) {
		detailOwner.activity.loadCourseDetail();
	}
}
