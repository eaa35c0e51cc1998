/*
 * Supplies pages for a ViewPager, each inflated from one layout. On binding, the page's main image
 * is loaded by URL, and its two waiting images are passed to HomeVpLoadListener. A click listener
 * then reports the page's item and position to the adapter's listener. For a page indicator it
 * returns the same icon selector for every page.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.HomeVpEntity;
import com.renvoto.guoshantang.util.AnimationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeVpAdapter extends BaseViewPageAdapter<HomeVpEntity, View>
		implements com.viewpagerindicator.IconPagerAdapter {

	/**
	 * Shared by all pages: images are cached in memory and on disk and decoded as RGB_565. These
	 * options do not reset the view before loading.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
			.build();
	/**
	 * Built once per adapter with a 3000 ms duration.
	 */
	Animation animation = AnimationFactory.createLoadingAnimation(3000L);

	public HomeVpAdapter(Context context) {
		this(context, null);
	}

	public HomeVpAdapter(Context context, List<HomeVpEntity> data) {
		super(context, data);
	}

	@SuppressLint("InflateParams")
	@Override
	public View createItemView(LayoutInflater inflater, HomeVpEntity item,
			int pos) {
		// Inflated with no parent, so the page takes its layout parameters from the ViewPager when
		// it is added.
		return inflater.inflate(R.layout.item_home_vp, null);
	}

	@Override
	public void bindItemView(View child, HomeVpEntity item, int pos) {
		// Views are looked up on every bind, and a bind happens each time the pager instantiates
		// this page.
		ImageView image = (ImageView) child.findViewById(R.id.itemHomeVp_img);
		ImageView waitImg1 = (ImageView) child
				.findViewById(R.id.itemHomeVp_waitImg1);
		ImageView waitImg2 = (ImageView) child
				.findViewById(R.id.itemHomeVp_waitImg2);
		imageLoader.displayImage(item.getUrl(), image, options,
				new HomeVpLoadListener(this, waitImg1, waitImg2));
		child.setOnClickListener(new HomeVpItemClickListener(this, item, pos));
	}

	@Override
	public int getIconResId(int i) {
		// Returns the same selector drawable for every index i.
		return R.drawable.viewpager_indicator_selector;
	}

}
