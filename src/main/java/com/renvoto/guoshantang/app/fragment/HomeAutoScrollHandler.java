/*
 * On any message, regardless of what, moves HomeFragment's banner pager to the fragment's current
 * carouselIndex.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Handler;
import android.os.Message;

class HomeAutoScrollHandler extends Handler {
	final HomeFragment fragment;

	HomeAutoScrollHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.viewPager.setCurrentItem(fragment.carouselIndex);
	}
}
