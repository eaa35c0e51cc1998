/*
 * Backs a grid of picked photo file paths that ends in an add tile. The add tile is a null entry
 * kept at the end of the list while fewer than maxCount photos are held. Empty entries render the
 * add drawable and call the subclass's onAddPhoto when tapped. Path entries load from the file
 * scheme and show a delete button. addPhoto fills the trailing slot and a delete tap removes an
 * entry, each followed by ensureAddPlaceholder and a redraw. getSelectedPhotos returns only the
 * non-empty paths.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择器
 * 
 */
public abstract class PhotoPickAdapter extends BaseListAdapter<String> {

	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions;
	/**
	 * Limit on list size for adding an add tile. With 4 photos a fifth, empty slot is appended;
	 * with 5 photos none is.
	 */
	private int maxCount = 5;

	public PhotoPickAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		// An empty URI shows the add drawable, which is how the trailing null slot becomes the add
		// tile.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.add) // 空图片
				.showImageOnFail(R.drawable.img_load_wait_center) // 错误图片
				.showImageOnLoading(R.drawable.img_load_wait_center) // 加载时图片
				.build();
		// Runs after super has made items an empty list, so a new adapter starts with exactly one
		// add tile.
		ensureAddPlaceholder();
	}

	/** 点击添加占位图时调用 */
	public abstract void onAddPhoto();

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoPickViewHolder holder;
		if (convertView == null) {
			holder = new PhotoPickViewHolder();
			convertView = inflater.inflate(R.layout.item_refund_apply_img, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.itemRefundApplyImg_img);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.itemRefundApplyImg_del);
			convertView.setTag(holder);
		} else {
			holder = (PhotoPickViewHolder) convertView.getTag();
		}
		String item = getItem(position);
		// TextUtils.isEmpty treats null and the empty string alike, so both render as the add
		// tile.
		if (TextUtils.isEmpty(item)) {
			imageLoader.displayImage(item, holder.imageView,
					displayOptions);
			holder.deleteView.setVisibility(View.GONE);
			holder.imageView.setOnClickListener(new AddPhotoClickListener());
		} else {
			imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(item),
					holder.imageView, displayOptions);
			// Clears any add-tile listener left on a recycled view, so tapping a photo does
			// nothing.
			holder.imageView.setOnClickListener(null);
			holder.deleteView.setVisibility(View.VISIBLE);
			// The listener captures the position at bind time and removes that index when tapped.
			holder.deleteView
					.setOnClickListener(new RemovePhotoClickListener(position));
		}
		return convertView;
	}

	/**
	 * Appends a null slot when the list is empty, or when it holds fewer than maxCount entries and
	 * its last entry is a real path. A list that already ends in an empty entry is left alone, so
	 * repeated calls add at most one slot.
	 */
	private void ensureAddPlaceholder() {
		if (items.isEmpty()) {
			items.add(null);
		} else {
			int size = items.size();
			if (size < maxCount && !TextUtils.isEmpty(items.get(size - 1))) {
				items.add(null);
			}
		}
	}

	/**
	 * Ignores empty paths, an empty list and paths already present. Otherwise the path replaces
	 * the trailing empty slot, and a new slot is added if there is room. When the last entry is
	 * already a photo, as with maxCount photos held, nothing changes.
	 */
	public void addPhoto(String photo) {
		if (TextUtils.isEmpty(photo)) {
			return;
		}
		if (!CollectionUtil.isNotEmpty(items)) {
			return;
		}
		if (items.contains(photo)) {
			// 照片已存在
			return;
		}
		int len = items.size();
		String lastItem = items.get(len - 1);
		if (TextUtils.isEmpty(lastItem)) {
			items.set(len - 1, photo);
			ensureAddPlaceholder();
			notifyDataSetChanged();
		}
	}

	/**
	 * Copies out only non-empty entries, so the add tile never appears. An empty list gives an
	 * empty, non-null result.
	 */
	public List<String> getSelectedPhotos() {
		List<String> photos = new ArrayList<String>();
		if (!CollectionUtil.isNotEmpty(items)) {
			return photos;
		}
		for (String s : items) {
			if (!TextUtils.isEmpty(s)) {
				photos.add(s);
			}
		}
		return photos;
	}

	private class AddPhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onAddPhoto();
		}
	}

	private class RemovePhotoClickListener implements View.OnClickListener {

		int position;

		RemovePhotoClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			items.remove(position);
			ensureAddPlaceholder();
			notifyDataSetChanged();
		}

	}

	static class PhotoPickViewHolder {
		ImageView imageView;
		ImageView deleteView;
	}

}
