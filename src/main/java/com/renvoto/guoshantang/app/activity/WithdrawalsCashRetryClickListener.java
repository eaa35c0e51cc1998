/*
 * Retry button for the withdrawal screen: a tap asks the activity, reached through the failed
 * request task, to load the accounts again.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class WithdrawalsCashRetryClickListener implements View.OnClickListener {

	final WithdrawalsCashRequestCallback parent;

	WithdrawalsCashRetryClickListener(WithdrawalsCashRequestCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.loadAccounts();
	}

}
