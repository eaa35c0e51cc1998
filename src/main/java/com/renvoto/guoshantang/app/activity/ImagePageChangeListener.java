/*
 * Forwards each page the pager settles on to the image viewer as a one-based number.
 */
package com.renvoto.guoshantang.app.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the "n/total" indicator of the image viewer on the page shown.
 */
class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final ImageViewActivity activity;

	ImagePageChangeListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Pager positions start at 0, so the first page is shown as 1.
		activity.updateIndicator(position + 1);
	}
}
