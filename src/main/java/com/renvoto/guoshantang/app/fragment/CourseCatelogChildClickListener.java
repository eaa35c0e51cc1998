/*
 * Plays the video behind a tapped chapter entry in the course catalogue list by handing it to the
 * hosting CourseInfoActivity.
 */
package com.renvoto.guoshantang.app.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.bean.CourseCatelogVideoEntity;

class CourseCatelogChildClickListener implements ExpandableListView.OnChildClickListener {
	final CourseCatelogFragment fragment;

	CourseCatelogChildClickListener(CourseCatelogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		CourseCatelogVideoEntity info = (CourseCatelogVideoEntity) fragment.adapter
				.getChild(groupPosition, childPosition);
		((CourseInfoActivity) fragment.activity).playCatalogVideo(info);
		// Returning true tells ExpandableListView that the click was consumed.
		return true;
	}
}
