/*
 * Handles taps on the course page's related-recommendation list. It opens a course detail or book
 * detail screen depending on the entry's type. Entries without a course object show a "no data"
 * toast instead.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.bean.RelateRecommendEntity;
import com.renvoto.guoshantang.util.ToastUtils;

class CourseRelateRecommendClickListener implements AdapterView.OnItemClickListener {
	final CourseRelateRecommendFragment fragment;

	CourseRelateRecommendClickListener(CourseRelateRecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RelateRecommendEntity info = (RelateRecommendEntity) fragment.adapter
				.getItem(position);
		// Both branches below dereference getTblCourse(), so a missing course object stops here
		// with a toast rather than failing.
		if(info.getTblCourse() == null){
			ToastUtils.showToastRes(fragment.activity, R.string.not_data);
			return;
		}
		// type "1" is a course, "2" is a book
		switch (info.getType()) {
		case "1":
			Intent intent = CourseInfoActivity.createIntent(fragment.activity,
					info.getTblCourse().getId(), info.getTblCourse().getName());
			fragment.startActivity(intent);
			break;
		// Books also use the id and name from the course object. An unmatched type leaves the tap
		// without effect.
		case "2":
			Intent intent2 = BookInfoActivity.createIntent(fragment.activity,
					info.getTblCourse().getId(), info.getTblCourse().getName());
			fragment.startActivity(intent2);
			break;
		}
	}
}
