/*
 * Handles taps on the related-recommendation list of BookRelateRecommendFragment. It looks up the
 * tapped entry in the fragment's adapter and opens either a course detail screen or a book detail
 * screen. Both branches read the id and name from the entry's course object.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.bean.RelateRecommendEntity;

class BookRelateItemClickListener implements AdapterView.OnItemClickListener {
	final BookRelateRecommendFragment fragment;

	BookRelateItemClickListener(BookRelateRecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as the adapter index, so every row of the list must be
		// backed by the adapter.
		RelateRecommendEntity info = (RelateRecommendEntity) fragment.adapter
				.getItem(position);
		// type "1" is a course, "2" is a book
		switch (info.getType()) {
		case "1":
			Intent intent = CourseInfoActivity.createIntent(fragment.activity,
					info.getTblCourse().getId(), info.getTblCourse().getName());
			fragment.startActivity(intent);
			break;
		case "2":
			// The book branch also takes its id and name from getTblCourse(). Any type other than
			// "1" or "2" matches no case, so the tap does nothing.
			Intent intent2 = BookInfoActivity.createIntent(fragment.activity,
					info.getTblCourse().getId(), info.getTblCourse().getName());
			fragment.startActivity(intent2);
			break;
		}
	}
}
