/*
 * List adapter for related recommended courses. Views are cached in a RelateRecommendHolder on
 * each row's tag. The icon height is a 16:9 value derived in setItemHeight and applied in getView.
 * Every bind gives the image loader a listener made for that row's holder: one kind for rows with
 * a course and another for rows without. The loading animation is created once per adapter.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.RelateRecommendEntity;
import com.renvoto.guoshantang.util.AnimationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Binds related-recommend rows. The icon height comes from setItemHeight(), and the two loading
 * overlays are driven per row by the load listeners below.
 */
public class RelateRecommendCourseAdapter extends BaseListAdapter<RelateRecommendEntity> {
	static class RelateRecommendHolder {
		ImageView icon;
		TextView nameText;
		ImageView loadingImage1;
		ImageView loadingImage2;
		TextView praiseText;
	}

	/**
	 * Field initializers run before the constructor body, so the loader, the options and the
	 * animation all exist before any row is bound.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.build();
	
	private int itemHeight;
	
	/**
	 * This single Animation instance is shared by every row; the listeners start it on
	 * loadingImage2 and clear it when loading ends.
	 */
	Animation loadingAnimation = AnimationFactory.createLoadingAnimation(3000L);
	
	public RelateRecommendCourseAdapter(Context context) {
		super(context);
	}
	
	/**
	 * itemHeight stays 0 until this is called, and getView applies it to the icon as is.
	 */
	public void setItemHeight(int height){
		// The value passed in is treated as a width and cut to 9/16: 640 becomes 360, and 1080
		// becomes 607.
		itemHeight = AppConstants.shrinkForDisplay(height);
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelateRecommendHolder holder;
		
		if (convertView == null) {
			holder = new RelateRecommendHolder();
			convertView = inflater.inflate(R.layout.item_course_relate_recommend, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_icon);
			holder.loadingImage1 = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg1);
			holder.loadingImage2 = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg2);
			holder.nameText = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_name);
			holder.praiseText = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_zan);
			
			convertView.setTag(holder);
		} else {
			holder = (RelateRecommendHolder) convertView.getTag();
		}

		// The icon's own LayoutParams object is changed in place.
		ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
		// Layout params are reassigned only on a change, so recycled rows already at the right
		// height skip setLayoutParams and the layout request it triggers.
		if (lp.height != itemHeight) {
			lp.height = itemHeight;
			holder.icon.setLayoutParams(lp);
		}

		RelateRecommendEntity entity = getItem(position);
		// A row whose course is null takes the else branch.
		if(entity.getTblCourse() != null) {
			// A fresh listener per bind captures this row's holder, so overlay updates land on the
			// views being bound now.
			imageLoader.displayImage(entity.getTblCourse().getUrl(), holder.icon, displayOptions, new RelateRecommendLoadListener(this, holder));
			// The name comes from the same course object as the image, so text and picture always
			// match within a row.
			holder.nameText.setText(entity.getTblCourse().getName());
			// String.valueOf turns the count into its decimal text, for example 12 into "12".
			holder.praiseText.setText(String.valueOf(entity.getTblCourse().getPraiseNum()));
		} else {
			// A row without a course still goes through the loader with a null URI, and its text
			// is cleared, so a recycled row does not keep the previous course.
			imageLoader.displayImage(null, holder.icon, displayOptions, new RelateRecommendEmptyLoadListener(this, holder));
			holder.nameText.setText(null);
			holder.praiseText.setText(null);
		}
		
		return convertView;
	}
}
