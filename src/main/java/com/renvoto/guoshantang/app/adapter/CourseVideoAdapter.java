/*
 * Binds each course video entry to a row that shows its one-based sequence number and its name. A
 * holder kept in the row's tag lets recycled rows skip the view lookups, so findViewById runs only
 * when a row is first inflated; the class is abstract, so callers supply a subclass.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CourseCatelogVideoEntity;

public abstract class CourseVideoAdapter extends BaseListAdapter<CourseCatelogVideoEntity> {

	public CourseVideoAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseVideoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_course_video, null);

			holder = new CourseVideoViewHolder();
			holder.positionView = (TextView) convertView.findViewById(R.id.itemCourseVideo_pos);
			holder.nameView = (TextView) convertView.findViewById(R.id.itemCourseVideo_name);
			convertView.setTag(holder);
		} else {
			holder = (CourseVideoViewHolder) convertView.getTag();
		}
		// Positions start at zero, so the row at position 0 is labelled 1 and the tenth row is
		// labelled 10.
		holder.positionView.setText(String.valueOf(position + 1));
		holder.nameView.setText(items.get(position).getName());

		return convertView;
	}

	static class CourseVideoViewHolder {
		TextView positionView;
		TextView nameView;
	}
}
