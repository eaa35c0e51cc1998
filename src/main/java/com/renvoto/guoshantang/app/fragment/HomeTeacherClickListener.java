/*
 * Opens the teacher detail screen for a teacher tapped on the home page, using the id and name of
 * the teacherAdapter item at that position.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.TeacherDetailActivity;
import com.renvoto.guoshantang.app.bean.Teacher;

class HomeTeacherClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	HomeTeacherClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Teacher info = (Teacher) fragment.teacherAdapter.getItem(position);
		Intent intent = TeacherDetailActivity.createIntent(fragment.activity,
				info.getId(), info.getName());
		fragment.startActivity(intent);
	}
}
