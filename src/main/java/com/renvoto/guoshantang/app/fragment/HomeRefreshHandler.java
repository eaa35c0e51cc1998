/*
 * Main-thread handler for HomeFragment: what 0 starts the scroll view's refresh state, and what 1
 * rebinds institutions and categories. Other codes are ignored.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Handler;
import android.os.Message;

import com.renvoto.guoshantang.app.bean.CatelogEntity;

import java.util.List;

class HomeRefreshHandler extends Handler {
	final HomeFragment fragment;

	HomeRefreshHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.scrollView.setRefreshing();
			break;
		case 1:
			// Rebinding feeds each adapter's own current items back through the fragment's bind
			// methods; no new data is fetched.
			fragment.bindInstitutions(fragment.institutionAdapter.getItems());
			List<CatelogEntity> categories = fragment.categoryAdapter.getItems();
			fragment.bindCategories(categories);
			break;
		}
	}
}
