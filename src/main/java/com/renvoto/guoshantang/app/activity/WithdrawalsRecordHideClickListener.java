/*
 * Retry click for the withdrawal record list: it hides the error view and then asks the activity,
 * reached through its RecordLoadTask, to load the records again.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class WithdrawalsRecordHideClickListener implements View.OnClickListener {

	final WithdrawalsCashRecordListActivity.RecordLoadTask owner;

	WithdrawalsRecordHideClickListener(WithdrawalsCashRecordListActivity.RecordLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.errorView.setVisibility(View.GONE);
		owner.activity.loadRecords();
	}

}
