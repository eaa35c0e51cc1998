/*
 * Shows each institution as an image and a name, inflating a row only when none is offered for
 * reuse and keeping its views in a holder in the row's tag. Images load by URL through the shared
 * ImageLoader. One placeholder drawable is shown while loading, when loading fails and when the
 * URI is empty.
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
import com.renvoto.guoshantang.app.bean.InstitutionEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 机构列表
 */
public class InstitutionAdapter extends BaseListAdapter<InstitutionEntity> {

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;

	public InstitutionAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		// Resetting the view and showing the placeholder while loading keeps a recycled row from
		// showing the previous institution's picture until the new one arrives. Memory and disk
		// caching with RGB_565 decoding lowers the cost of repeated images.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.img_load_wait_center)
				.showImageOnFail(R.drawable.img_load_wait_center)
				.showImageOnLoading(R.drawable.img_load_wait_center)
				.resetViewBeforeLoading(true).build();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_institution_list, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.itemInstitutionList_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.itemInstitutionList_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InstitutionEntity item = getItem(position);
		// Loads into the holder's ImageView, so a recycled row is given the image for the new
		// item's URL.
		imageLoader.displayImage(item.getImgUrl(), holder.image, options);

		holder.name.setText(item.getName());
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
