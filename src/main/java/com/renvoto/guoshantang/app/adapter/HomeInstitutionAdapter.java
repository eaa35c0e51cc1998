/*
 * List adapter for the home institutions, using the same holder pattern as the category adapter.
 * Each row is inflated once, and its rounded image and name are kept in an InstitutionHolder on
 * the view's tag, which recycled rows reuse. Images come from the shared ImageLoader with a single
 * options object, cached in memory and on disk as RGB_565 bitmaps.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.InstitutionEntity;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows each institution as a rounded image with its name below.
 */
public class HomeInstitutionAdapter extends BaseListAdapter<InstitutionEntity> {
	static class InstitutionHolder {
		SelectableRoundedImageView image;
		TextView name;
	}

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions;
	
	public HomeInstitutionAdapter(Context context) {
		super(context);
		// The shared loader, with its options built once and reused for every row.
		imageLoader = ImageLoader.getInstance(); 
		// One wait drawable stands in for an empty URI, a failed load and loading in progress.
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
		InstitutionHolder holder;
		if (convertView == null) {
			holder = new InstitutionHolder();
			// Inflated with a null parent, so the layout_ attributes on the item's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_home_institution, null);
			// The tag is set before the holder is filled. This works because the tag holds the
			// same holder object, and it is complete before getView returns.
			convertView.setTag(holder);
			
			holder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.itemHomeInstitution_img);
			holder.name = (TextView) convertView.findViewById(R.id.itemHomeInstitution_name);
		} else {
			holder = (InstitutionHolder) convertView.getTag();
		}

		InstitutionEntity entity = getItem(position);
		
		// resetViewBeforeLoading clears a recycled image before the wait drawable and the new
		// image arrive, so the previous institution's picture is not left behind.
		imageLoader.displayImage(entity.getImgUrl(), holder.image, displayOptions);
		// Set on every bind, which overwrites the name left in a recycled row.
		holder.name.setText(entity.getName());
		
		return convertView;
	}
}
