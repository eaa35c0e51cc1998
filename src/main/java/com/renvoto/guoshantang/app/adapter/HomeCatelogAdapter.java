/*
 * List adapter for the home category grid. Each row view is inflated once, and its two child views
 * are cached in a CatelogHolder stored as the view's tag. Recycled views reuse that holder. The
 * shared ImageLoader fills each icon using one options object built in the constructor, with
 * memory and disk caching and RGB_565 bitmaps that use two bytes per pixel without transparency.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CatelogEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows each category as an icon plus name. The icon URL is taken from getSpare3().
 */
public class HomeCatelogAdapter extends BaseListAdapter<CatelogEntity> {
	/**
	 * Caches the row's views so that findViewById runs only when a row is first inflated.
	 */
	static class CatelogHolder {
		ImageView icon;
		TextView text;
	}

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions;
	
	public HomeCatelogAdapter(Context context) {
		super(context);
		// The application-wide loader instance, which AppContext initializes in onCreate before
		// any screen binds rows.
		imageLoader = ImageLoader.getInstance(); 
		// One wait drawable covers an empty URI, failure and loading. With resetViewBeforeLoading,
		// a recycled row never shows the previous entry's icon.
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.img_load_wait_center)
			.showImageOnFail(R.drawable.img_load_wait_center)
			.showImageOnLoading(R.drawable.img_load_wait_center)
			.resetViewBeforeLoading(true)
			.build();
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatelogHolder holder;
		if (convertView == null) {
			holder = new CatelogHolder();
			// With a null parent, the layout_ attributes on the item's root are not applied; the
			// lint warning about this is suppressed above.
			convertView = inflater.inflate(R.layout.item_icontext_layout, null);
			holder.text = (TextView) convertView.findViewById(R.id.item_icontext_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icontext_imv);
			// The else branch reads this tag back when a view is reused.
			convertView.setTag(holder);
		} else { 
			holder = (CatelogHolder) convertView.getTag();
		}

		CatelogEntity entity = getItem(position);
		
		// Set on every bind, so a recycled row takes the new entry's name.
		holder.text.setText(entity.getName());
		// A null or empty getSpare3() falls back to the wait drawable through
		// showImageForEmptyUri.
		imageLoader.displayImage(entity.getSpare3(), holder.icon, displayOptions);
		
		return convertView;
	}
}
