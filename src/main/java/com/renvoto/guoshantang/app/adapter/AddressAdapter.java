/*
 * Renders each address as a list row, reusing inflated rows through a holder kept in the row's
 * tag. In edit mode each row shows a checkbox, and only the row whose index equals the stored
 * selected position is ticked, so the list acts as a single choice. setSelectedPosition changes
 * that index and redraws the visible rows.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.AddressBean;

/**
 * 收货地址
 */
public class AddressAdapter extends BaseListAdapter<AddressBean> {

	/**
	 * When false the checkboxes are hidden. setEditable only stores the flag and does not redraw,
	 * so the change shows on the next refresh of the list.
	 */
	private boolean editable = false;
	/**
	 * Starts at 0, so the first row is ticked when edit mode is first turned on.
	 */
	private int selectedPosition = 0;

	public AddressAdapter(Context context) {
		super(context);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public boolean isEditable(){
		return editable;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_address, null);
			holder.posImage = (ImageView) convertView.findViewById(R.id.itemAddress_pos);
			holder.nameText = (TextView) convertView.findViewById(R.id.itemAddress_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.itemAddress_phone);
			holder.addressText = (TextView) convertView.findViewById(R.id.itemAddress_address);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemAddress_checkbox);
			holder.moreImage = (ImageView) convertView.findViewById(R.id.itemAddress_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressBean item = getItem(position);
		// Both icons are set to GONE on every bind, recycled rows included, so neither appears in
		// this list.
		holder.posImage.setVisibility(View.GONE);
		holder.moreImage.setVisibility(View.GONE);
		holder.nameText.setText(item.getName());
		holder.phoneText.setText(item.getTelphone());
		// The four address parts are joined with no separator into one line. StringBuilder appends
		// a null part as the text "null".
		holder.addressText.setText(new StringBuilder()
		.append(item.getProvinceName())
		.append(item.getCityName())
		.append(item.getSectionName())
		.append(item.getRegion())		
		.toString());

		if (editable) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The checked state is set on every bind because a recycled row would otherwise keep
			// the tick of the row it last showed.
			holder.checkBox.setChecked(position == selectedPosition);
		} else {			
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView posImage;
		TextView nameText;
		TextView phoneText;
		TextView addressText;
		CheckBox checkBox;
		ImageView moreImage;	
	}
}
