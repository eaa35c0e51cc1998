/*
 * Keeps HomeFragment's page and carousel indexes in step with the banner page the user settles on.
 */
package com.renvoto.guoshantang.app.fragment;

import android.support.v4.view.ViewPager;

class HomeBannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment fragment;

	HomeBannerPageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Setting carouselIndex here means the next auto-scroll message moves the pager to the
		// page the user selected.
		fragment.pageIndex = position;
		fragment.carouselIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
