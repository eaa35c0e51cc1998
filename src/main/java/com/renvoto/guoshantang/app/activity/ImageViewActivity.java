/*
 * Full-screen pager over the image URLs passed in the "imgs" extra. It opens at the "pos" index
 * and shows a "current/total" counter. ImagePagerAdapter inflates one PhotoView page per URL and
 * loads it through the shared ImageLoader with cached, placeholder-backed options. onCreate sets
 * the counter for the first page, and an ImagePageChangeListener built with this activity is
 * attached for later page changes. The left title button and the back key both finish the screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/** 
 * 显示大图
 *  
 */
@ContentView(R.layout.activity_image_view)
public class ImageViewActivity extends BaseActionBarActivity {

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	@ViewInject(R.id.activityImageView_viewpager)
	private ViewPager viewPager;
	
	@ViewInject(R.id.activityImageView_indicator)
	private TextView indicatorView;

	/** 图片地址列表 */
	private ArrayList<String> imageUrls;

	/** 记录原始点击位置 */
	private int startPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
	}

	public void initViews() {
		imageLoader = ImageLoader.getInstance();
		// Caches images in memory and on disk, and shows one placeholder while loading, on failure
		// and for an empty URL. resetViewBeforeLoading clears a reused view before the new image
		// arrives.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.considerExifParams(true)
				.showImageForEmptyUri(R.drawable.img_load_wait_center)
				.showImageOnFail(R.drawable.img_load_wait_center)
				.showImageOnLoading(R.drawable.img_load_wait_center).build();
		
		imageUrls = getIntent().getStringArrayListExtra("imgs");
		startPosition = getIntent().getIntExtra("pos", 0);
		
		viewPager.setAdapter(new ImagePagerAdapter(imageUrls));
		// Keeps up to four pages alive on each side of the current one.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		// An empty list shows "0/0" and page 0. Otherwise the counter is 1-based, so pos 2 with
		// five images reads "3/5".
		if(imageUrls.isEmpty()){
			updateIndicator(0);
			viewPager.setCurrentItem(0);
		}else{
			updateIndicator(startPosition + 1);
			viewPager.setCurrentItem(startPosition);
		}
	}

	@OnClick(R.id.commonTitleLayout_leftBtn)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonTitleLayout_leftBtn:
			onBackPressed();
		default:
			break;
		}
	}

	void updateIndicator(int pos) {
		// Expects a 1-based position; the total is always imageUrls.size().
		indicatorView.setText(pos + "/" + imageUrls.size());
	}
	class ImagePagerAdapter extends PagerAdapter {
		final ImageViewActivity owner = ImageViewActivity.this;
		private ArrayList<String> imageUrls;

		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> imageUrls) {
			this.imageUrls = imageUrls;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching. The view is added to the pager below and returned as the
			// page's key, which isViewFromObject matches by equals and destroyItem removes.
			View imageLayout = inflater.inflate(R.layout.item_image_view, view, false);
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.itemImgBrowse_image);
			imageLoader.displayImage(imageUrls.get(position), imageView, displayOptions);
			// A tap anywhere on the page goes to an ImageViewBackListener built with this adapter.
			imageLayout.setOnClickListener(new ImageViewBackListener(this));
			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, and restoreState does nothing.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
