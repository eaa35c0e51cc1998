/*
 * Fills grid cells with a book's cover image, name, note and sale price. The cover loads
 * asynchronously through the shared ImageLoader, with memory and disk caching and one placeholder
 * drawable for empty, failed and in-progress loads. Cell image size is recomputed on every getView
 * call. The width comes from the screen width and density, and the height is either equal to the
 * width or imageHeight when fixedHeight is on. setFixedHeight and setImageHeight therefore take
 * effect on the next bind.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *	书籍表格
 * 
 */
public class BookGridAdapter extends BaseListAdapter<BookEntity> {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * When true, getView applies imageHeight to the cover instead of making it square.
	 */
	private boolean fixedHeight;
	/**
	 * Height in pixels for fixed-height mode, as returned by AppConstants.shrinkForDisplay. It is
	 * zero until setImageHeight runs.
	 */
	private int imageHeight;
	private Context hostContext;

	public BookGridAdapter(Context context) {
		super(context);
		this.hostContext = context;
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses half the bitmap memory of ARGB_8888 but has no alpha.
		// resetViewBeforeLoading clears a recycled cell's old cover before the new one loads.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.img_load_wait_center) // 空图片
				.showImageOnFail(R.drawable.img_load_wait_center) // 错误图片
				.showImageOnLoading(R.drawable.img_load_wait_center) // 加载时图片
				.resetViewBeforeLoading(true).build();
	}

	public boolean isFixedHeight() {
		return fixedHeight;
	}

	public void setFixedHeight(boolean fixedHeight) {
		this.fixedHeight = fixedHeight;
	}

	/**
	 * Stores whatever shrinkForDisplay returns for the given height, not the raw argument.
	 */
	public void setImageHeight(int imageHeight) {
		this.imageHeight = AppConstants.shrinkForDisplay(imageHeight);
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookGridViewHolder holder;
		if (convertView == null) {
			holder = new BookGridViewHolder();
			convertView = inflater.inflate(R.layout.item_shapping, null);
			holder.imageView = (SelectableRoundedImageView) convertView
					.findViewById(R.id.itemshapping_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.itemshapping_name_tv);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.itemshapping_info_tv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.itemshapping_money_tv);
			convertView.setTag(holder);
		} else {
			holder = (BookGridViewHolder) convertView.getTag();
		}
		// In fixed-height mode the stored height replaces the layout's height on every bind, for
		// new and recycled cells alike.
		if (fixedHeight) {
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			lp.height = imageHeight;
			holder.imageView.setLayoutParams(lp);
		}
		// Cells are half the screen width less 30dp wide, and square unless a fixed height is set.
		// For example, a 1080px screen at density 3 gives (1080 − 90) / 2 = 495px.
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		params.width = (int) ((DeviceInfo.getInstance(hostContext).screenWidth - 30 * DeviceInfo
				.getInstance(hostContext).screenDensity) / 2);
		if (!fixedHeight) {
			params.height = params.width;
		}
		BookEntity entity = getItem(position);
		imageLoader.displayImage(entity.getImgUrl(), holder.imageView,
				displayOptions);
		holder.nameView.setText(entity.getName());
		holder.infoView.setText(entity.getNote());
		// The price is prefixed with the fullwidth yuan sign and appended as returned, with no
		// rounding or formatting here.
		holder.priceView.setText("￥" + entity.getSalePrice());
		return convertView;
	}

	static class BookGridViewHolder {
		SelectableRoundedImageView imageView;
		TextView nameView;
		TextView infoView;
		TextView priceView;
	}

}
