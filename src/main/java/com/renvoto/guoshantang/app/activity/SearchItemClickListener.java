/*
 * Opens CourseInfoActivity for a tapped search result. The course id and name come from the
 * activity's course adapter at the clicked position.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.CourseDetail;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Negative positions are skipped, so only a position that can index the adapter starts
        // navigation.
        if (position >= 0) {
            CourseDetail course = activity.courseAdapter.getItem(position);
            Intent intent = CourseInfoActivity.createIntent(activity, 
                    course.getId(), course.getName());
            activity.startActivity(intent);
        }
    }
    
    private final SearchActivity activity;
}
