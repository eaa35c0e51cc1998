/*
 * Main-thread handler for ClassifyFragment: a message with what 0 puts the fragment's scroll view
 * into its refreshing state, and any other code is ignored.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Handler;
import android.os.Message;

class ClassifyRefreshHandler extends Handler {
	final ClassifyFragment fragment;

	ClassifyRefreshHandler(ClassifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.scrollView.setRefreshing();
			break;
		}
	}
}
