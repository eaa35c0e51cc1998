package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.MyOrderActivity;

/**
 * Sends the user from the shopping mall page to their orders. A user who is not logged in is sent
 * to the login screen instead.
 */
class MyOrderEntryClickListener implements View.OnClickListener {
	final ShappingMalFragment fragment;

	MyOrderEntryClickListener(ShappingMalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!AppContext.getInstance().isLoggedIn()) {
			fragment.startActivity(new Intent(fragment.activity,
					LoginActivity.class));
		} else {
			Intent intent = new Intent(fragment.activity, MyOrderActivity.class);
			fragment.startActivity(intent);
		}
	}
}
