/*
 * Opens the detail screen for a tapped coupon mall item. Items of type 2 open BookInfoActivity and
 * all other types open CourseInfoActivity, each given the item's id and name.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.CourseDetail;

class CouponMallItemClickListener implements AdapterView.OnItemClickListener {

	final CouponMallActivity activity;

	CouponMallItemClickListener(CouponMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A negative position returns early, before getItem is called.
		if (position < 0) {
			return;
		}
		CourseDetail course = activity.couponAdapter.getItem(position);
		Intent intent = null;
		if (course.getType() == 2) {
			intent = BookInfoActivity.createIntent(activity, course.getId(), course.getName());
		} else {
			intent = CourseInfoActivity.createIntent(activity, course.getId(), course.getName());
		}
		activity.startActivity(intent);
	}
}
