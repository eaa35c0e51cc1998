/*
 * Opens the course detail screen when a course row on the institution detail page is clicked.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.CourseDetail;

/**
 * 类说明：课程选择监听器
 */
class InstitutionCourseClickListener implements AdapterView.OnItemClickListener {
    final InstitutionDetailActivity activity;

    InstitutionCourseClickListener(InstitutionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes courseAdapter directly, and the item's id and name are
        // passed to CourseInfoActivity.createIntent.
        CourseDetail course = (CourseDetail) activity.courseAdapter.getItem(position);
        Intent intent = CourseInfoActivity.createIntent(activity, course.getId(), course.getName());
        activity.startActivity(intent);
    }
}
