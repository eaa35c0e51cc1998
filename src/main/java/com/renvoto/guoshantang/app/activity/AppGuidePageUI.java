/*
 * Shows a swipeable sequence of seven full-screen guide images and, from the last image, lets the
 * user go on to MainActivity. onCreate first stores false under key "ac" in the "sp_FF"
 * preferences, then builds one ImageView per drawable in guideImages into pageViews, which the
 * inner adapter hands to the ViewPager by position. The page-change listener shows the next button
 * only while the final page is selected. Clicking that button starts MainActivity and finishes
 * this activity.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.image.PreferenceHelper;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.activity_guide_page)
public class AppGuidePageUI extends BaseActionBarActivity {
	@ViewInject(R.id.guidePageActivity_images)
	private ViewPager viewPager;
	@ViewInject(R.id.guidePageActivity_next)
	private ImageView nextButton;
	
	private ArrayList<View> pageViews;
	/**
	 * Array order is the page order; its length sets both the page count and the last-page index
	 * that onPageSelected compares against.
	 */
	private int[] guideImages = new int[]{
			R.drawable.feature_guide_0,
			R.drawable.feature_guide_1,
			R.drawable.feature_guide_2,
			R.drawable.feature_guide_3,
			R.drawable.feature_guide_4,
			R.drawable.feature_guide_5,
			R.drawable.feature_guide_6
	};
	
	private int lastPageSwipeCount = 0;	//记录最后一页右拉区域滚动的次数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PreferenceHelper ph = new PreferenceHelper(this, "sp_FF");
		ph.putBoolean("ac", false);
		
		this.setupDefaults();
		this.initViews();
	}
	
	private void setupDefaults(){
	}
	
	private void initViews(){
		this.pageViews = new ArrayList<View>();
		
		LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(
				9, 9);
		indicatorLp.setMargins(2, 0, 2, 0);
		// Each drawable becomes the background of its own ImageView, so the image is drawn over
		// the whole page-sized view.
		for(int i=0; i<guideImages.length; i++){
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setBackgroundResource(guideImages[i]);
			
			this.pageViews.add(imageView);
		}
		
		// The adapter reads pageViews, so the list has to be filled before it is attached here.
		this.viewPager.setAdapter(new GuidePagerAdapter());
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	@OnClick({R.id.guidePageActivity_next})
	public void onClick(View v){
		switch(v.getId()){
			case R.id.guidePageActivity_next:
				goToMain();
				break;
		}
	}
	
	private void goToMain(){
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);

		// Finishing removes the guide from the back stack, so pressing back in MainActivity does
		// not return here.
		finish();
	}
	
	class GuidePagerAdapter extends PagerAdapter {

		public int getCount() {
			return pageViews.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * The same cached view instance is added and removed for a position, which is why
		 * isViewFromObject can compare by identity.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		public Parcelable saveState() {
			return null;
		}
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int i) {

		}

		public void onPageScrolled(int firstIndex, float v, int offset) {
			// Counts callbacks while resting exactly on the last page: with 7 pages, firstIndex 6
			// and v 0.0 increments the counter, and any other position or a partial offset resets
			// it to 0.
			if (firstIndex == pageViews.size() - 1 && v == 0.0){
				lastPageSwipeCount++;
			} else {
				lastPageSwipeCount = 0;
			}
		}

		/**
		 * With 7 images, pages 0 to 5 hide the next button and page 6 shows it.
		 */
		public void onPageSelected(int page) {
			// 是否是最后一页
			if (page != guideImages.length - 1) {
				nextButton.setVisibility(View.GONE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}
		}
	}	
}
