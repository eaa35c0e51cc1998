/*
 * Handles message 0, posted by ShappingMalFragment, by putting its pull-to-refresh scroll view
 * into the refreshing state; other messages are ignored.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final ShappingMalFragment fragment;

	RefreshHandler(ShappingMalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.scrollView.setRefreshing();
			break;
		default:
			break;
		}
	}
}
