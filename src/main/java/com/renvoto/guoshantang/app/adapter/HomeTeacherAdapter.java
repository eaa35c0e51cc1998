/*
 * List adapter for the home teacher cards. The constructor fixes one card size from the
 * teacher_img_w dimension at a 3:4 width-to-height ratio, and getView applies that size to every
 * row's icon container. Views are cached in a TeacherHolder on the row's tag. Each bind starts an
 * image load with a listener that receives the adapter and that row's holder.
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
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.Teacher;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Teacher cards with a fixed icon size. A single loading overlay is handled by
 * TeacherLoadListener.
 */
public class HomeTeacherAdapter extends BaseListAdapter<Teacher> {
	static class TeacherHolder {
		View teacherIconLayout;
		SelectableRoundedImageView teacherIcon;
		ImageView loadingImage;
		TextView teacherName;
	}

	private ImageLoader imageLoader = null;
	/**
	 * Unlike the category and institution adapters, no placeholder drawables are set.
	 * resetViewBeforeLoading only empties the view while the new image loads.
	 */
	private DisplayImageOptions displayOptions = null;
	private int imgWidth;
	private int imgHeight;
	
	public HomeTeacherAdapter(Context context) {
		super(context);
		
		imageLoader = ImageLoader.getInstance(); 
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.resetViewBeforeLoading(true)
			.build();
		
		// Computed once from the teacher_img_w dimension, with the height derived from the width,
		// so every card has the same size.
		imgWidth = context.getResources().getDimensionPixelOffset(R.dimen.teacher_img_w);
		// growForLayout multiplies by 4/3 in integers, so a 90 px width gives a 120 px height.
		// getDimensionPixelOffset has already rounded the width down to whole pixels.
		imgHeight = AppConstants.growForLayout(imgWidth);
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherHolder holder;
		if (convertView == null) {
			holder = new TeacherHolder();
			convertView = inflater.inflate(R.layout.item_home_teacher_info, null);
			holder.teacherIconLayout = convertView.findViewById(R.id.itemHomeTeacherInfo_teacherIconLayout);
			holder.teacherIcon = (SelectableRoundedImageView) convertView.findViewById(R.id.itemHomeTeacherInfo_teacherIcon);
			holder.teacherName = (TextView) convertView.findViewById(R.id.itemHomeTeacherInfo_teacherName);
			// The overlay view that reaches the load listener through the holder.
			holder.loadingImage = (ImageView) convertView.findViewById(R.id.itemHomeVp_waitImg1);
			convertView.setTag(holder);
		} else { 
			holder = (TeacherHolder) convertView.getTag();
		}

		// Applied on every bind so each row gets the fixed card size, including recycled ones.
		ViewGroup.LayoutParams lp = holder.teacherIconLayout.getLayoutParams();
			lp.width = imgWidth;
			lp.height = imgHeight;
			// Setting the params object back is what makes the container lay out again at the
			// fixed size.
			holder.teacherIconLayout.setLayoutParams(lp);
		Teacher entity = getItem(position);
		
		// A new listener per bind ties the overlay to this row's holder.
		imageLoader.displayImage(entity.getUrl(), holder.teacherIcon, displayOptions, new TeacherLoadListener(this, holder));

		// Set on every bind, so a recycled card shows the current teacher's name.
		holder.teacherName.setText(entity.getName());
		
		return convertView;
	}
}
