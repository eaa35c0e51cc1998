/*
 * Shows each area entity as a single-text row holding its area name, and reuses inflated rows
 * through a one-field holder.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.AreaEntity;

/**
 *	二级区域
 * 
 */
public class AreaAdapter extends BaseListAdapter<AreaEntity> {

	public AreaAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_area, null);
			holder = new AreaViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.itemArea_name);
			convertView.setTag(holder);
		} else {
			holder = (AreaViewHolder) convertView.getTag();
		}

		// Reads the backing list directly rather than through getItem; both return the same
		// element.
		AreaEntity entity = items.get(position);
		holder.nameView.setText(entity.getAreaName());
		return convertView;
	}

	/**
	 * Holds the name TextView of a row, so recycled rows skip the view lookup.
	 */
	static class AreaViewHolder {
		TextView nameView;
	}

}
