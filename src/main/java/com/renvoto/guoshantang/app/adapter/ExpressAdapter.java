/*
 * Shows each shipping option as a row holding its name and freight, and reuses inflated rows
 * through a two-field holder.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.ExpressEntity;

/**
 * 	邮寄方式
 * 
 */
public class ExpressAdapter extends BaseListAdapter<ExpressEntity> {

	public ExpressAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_choose_express, null);
			holder = new ExpressViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.itemChooseExpress_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.itemChooseExpress_price);
			convertView.setTag(holder);
		} else {
			holder = (ExpressViewHolder) convertView.getTag();
		}

		ExpressEntity entity = items.get(position);
		holder.nameView.setText(entity.getName());
		// The freight is turned into text with String.valueOf, with no currency sign or fixed
		// decimals.
		holder.priceView.setText(String.valueOf(entity.getFreight()));
		return convertView;
	}

	/**
	 * Caches the name and freight TextViews of a row, so recycled rows skip the lookups.
	 */
	static class ExpressViewHolder {
		TextView nameView;
		TextView priceView;
	}

}
