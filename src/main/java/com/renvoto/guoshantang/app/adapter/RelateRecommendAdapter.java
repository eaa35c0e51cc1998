/*
 * Binds recommended books to list rows showing a cover image, name and praise count. The cover's
 * height comes from imageHeight, which updateImageHeight derives from the list's inner width.
 * Because an unlaid-out view reports width 0, that call belongs after layout. Each bind starts an
 * asynchronous load whose RelateRecommendImageListener shows or hides two loading overlays and
 * runs the shared loadingAnimation on one of them.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.renvoto.guoshantang.util.AnimationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *	相关推荐
 * 
 */
public class RelateRecommendAdapter extends BaseListAdapter<BookEntity> {

    private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Cover height in pixels; zero until updateImageHeight is called.
	 */
	private int imageHeight;

    /**
     * One animation instance, started on the loading icon of every row that is loading. It is
     * package-visible so the listener can reach it.
     */
    Animation loadingAnimation;

	public RelateRecommendAdapter(Context context) {
		super(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true) // 加载前清空
                .build();
        loadingAnimation = AnimationFactory.createLoadingAnimation(3000L);
	}
	
	/**
	 * Takes the list's width minus its left and right padding and stores what shrinkForDisplay
	 * returns. For example, a 1080px list with 24px padding on each side passes 1032.
	 */
	public void updateImageHeight(ListView listView) {
		imageHeight = AppConstants.shrinkForDisplay(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight());
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelateRecommendViewHolder holder;
		if (convertView == null) {
			holder = new RelateRecommendViewHolder();
			convertView = inflater.inflate(R.layout.item_course_relate_recommend, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_icon);
			holder.loadingView = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg1);
			holder.loadingIconView = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg2);
			holder.nameView = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_name);
			holder.praiseView = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_zan);
			convertView.setTag(holder);
		} else {
			holder = (RelateRecommendViewHolder) convertView.getTag();
		}
		
		// Applied on every bind, so recycled rows also take the latest height.
		ViewGroup.LayoutParams iconParams = holder.iconView.getLayoutParams();
		iconParams.height = imageHeight;
		holder.iconView.setLayoutParams(iconParams);
		
		BookEntity book = getItem(position);
		// A fresh listener per bind ties the callbacks to this row's holder.
		imageLoader.displayImage(book.getImgUrl(), holder.iconView, displayOptions, new RelateRecommendImageListener(this, holder));
		holder.nameView.setText(book.getName());
		holder.praiseView.setText(String.valueOf(book.getPraiseNum()));
		return convertView;
	}
	
	/**
	 * Holds the cover, two loading overlays, name and praise views; the listener reads the overlay
	 * fields directly.
	 */
	static class RelateRecommendViewHolder {
		
		ImageView iconView;
		ImageView loadingView;
		ImageView loadingIconView;
		TextView nameView;
		TextView praiseView;
	}

}
