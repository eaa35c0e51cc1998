/*
 * Shows share targets, each an icon resource and a name, as rows. The list is passed in at
 * construction, and rows are reused through a holder.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;

import java.util.List;

/**
 * 分享
 * 
 */
public class ShareAdapter extends BaseListAdapter<ShareAdapter.ShareItem> {

	/**
	 * The caller's list is kept by reference; a null list becomes empty in the base constructor.
	 */
	public ShareAdapter(Context context, List<ShareItem> items) {
		super(context, items);
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share, null);
			holder = new ShareViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.itemShare_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.itemShare_name);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		
		ShareItem item = items.get(position);
		// The icon is set from its resource id on every bind, so a recycled row never keeps a
		// previous icon.
		holder.imageView.setImageResource(item.iconRes);
		holder.nameView.setText(item.name);
		return convertView;
	}
	
	/**
	 * Plain value pair for one share target. Its fields are package-visible with no accessors, and
	 * getView reads them directly.
	 */
	public static class ShareItem {
		
		int iconRes;
		String name;
		
		public ShareItem(String name, int iconRes) {
			this.name = name;
			this.iconRes = iconRes;
		}
		
	}
	
	/**
	 * Caches a row's icon and name views.
	 */
	private class ShareViewHolder {
		
		public ImageView imageView;
		public TextView nameView;
	}

}
