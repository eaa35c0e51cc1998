/*
 * Opens the knowledge-point detail screen for a tapped entry in CourseKnowledgePointFragment's
 * list, passing the entry's id, name and spare1 value.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.CourseKonwledgeInfoActivity;
import com.renvoto.guoshantang.app.bean.CourseKnowledgePointEntity;

class CourseKnowledgePointClickListener implements AdapterView.OnItemClickListener {
	final CourseKnowledgePointFragment fragment;

	CourseKnowledgePointClickListener(CourseKnowledgePointFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter directly, with no header offset.
		CourseKnowledgePointEntity info = (CourseKnowledgePointEntity) fragment.adapter
				.getItem(position);
		Intent intent = CourseKonwledgeInfoActivity.newIntent(fragment.activity,
				info.getId(), info.getName(),info.getSpare1());
		fragment.startActivity(intent);
	}
}
