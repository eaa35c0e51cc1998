/*
 * Opens CourseInfoActivity for a course tapped in TeacherDetailActivity's list. It uses the id and
 * name of the adapter item at the clicked position.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.CourseDetail;

class TeacherCourseClickListener implements AdapterView.OnItemClickListener {

    TeacherCourseClickListener(TeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as the adapter index, so the list rows must map
        // one-to-one onto adapter items.
        CourseDetail course = activity.adapter.getItem(position);
        Intent intent = CourseInfoActivity.createIntent(activity, 
                course.getId(), course.getName());
        activity.startActivity(intent);        
    }
    
    private final TeacherDetailActivity activity;
}
