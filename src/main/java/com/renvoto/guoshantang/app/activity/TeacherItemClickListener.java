/*
 * Item-click handler for a course's teacher list that opens TeacherDetailActivity for the tapped
 * teacher, passing its id and name.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.Teacher;

class TeacherItemClickListener implements AdapterView.OnItemClickListener {

	final CourseInfoActivity activity;

	TeacherItemClickListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the activity's teacherAdapter, not parent, so position must index that
		// adapter directly.
		final Teacher item = activity.teacherAdapter.getItem(position);
		final Intent intent = TeacherDetailActivity.createIntent(activity, item.getId(), item.getName());
		activity.startActivity(intent);
	}
}
