/*
 * Lists the payment options and tracks one selected index, which marks the matching row's checkbox
 * as selected. The index starts at 0, so the first option is selected until the user picks
 * another, and getSelectedIndex still returns 0 when the list is empty. Tapping a row, once this
 * adapter is registered as the list's item click listener, or tapping a row's checkbox both store
 * the position and re-bind every row so that only one checkbox stays selected.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.PayWayEntity;

public class PayWayAdapter extends BaseListAdapter<PayWayEntity> implements
		AdapterView.OnItemClickListener {

	private int selectedIndex = 0;

	public PayWayAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayWayViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pay_way, null);

			holder = new PayWayViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.itemPayWay_icon);
			holder.checkbox = (ImageView) convertView
					.findViewById(R.id.itemPayWay_checkbox);
			holder.name = (TextView) convertView
					.findViewById(R.id.itemPayWay_name);
			convertView.setTag(holder);
		} else {
			holder = (PayWayViewHolder) convertView.getTag();
		}

		PayWayEntity payWayEntity = items.get(position);
		holder.icon.setImageResource(payWayEntity.getPayIcon());
		holder.name.setText(payWayEntity.getPayName());
		holder.checkbox.setSelected(position == selectedIndex);
		// A fresh listener on each bind ties a recycled row's checkbox to the position the row now
		// shows.
		holder.checkbox.setOnClickListener(new PayWayClickListener(position));

		return convertView;
	}

	static class PayWayViewHolder {
		ImageView icon;
		ImageView checkbox;
		TextView name;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	class PayWayClickListener implements View.OnClickListener {

		private int position;

		PayWayClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			selectedIndex = position;
			notifyDataSetChanged();
		}
	}
}
