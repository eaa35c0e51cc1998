/*
 * Opens CourseInfoActivity for the tapped course, using the adapter item's id and name.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.CourseDetail;

class CourseListItemClickListener implements AdapterView.OnItemClickListener {
    final CourseListActivity activity;

    CourseListItemClickListener(CourseListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of adapter indexes: position 3 opens adapter item 2, while
		// position 0 maps to -1 and is ignored.
		int positionReal = position - 1;
		if (positionReal >= 0) {
			CourseDetail courseDetail = (CourseDetail) activity.adapter.getItem(positionReal);
			Intent intent = CourseInfoActivity.createIntent(activity, courseDetail.getId(), courseDetail.getName());
			activity.startActivity(intent);
		}
	}
}
