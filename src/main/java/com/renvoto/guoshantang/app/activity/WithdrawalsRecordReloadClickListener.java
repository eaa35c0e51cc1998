/*
 * Click listener on the withdrawal records' error view that starts the record load again.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class WithdrawalsRecordReloadClickListener implements View.OnClickListener {

	/**
	 * The task that showed the error; its activity field leads back to the screen.
	 */
	final WithdrawalsCashRecordListActivity.RecordLoadTask owner;

	WithdrawalsRecordReloadClickListener(WithdrawalsCashRecordListActivity.RecordLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Reloads the records without hiding the error view.
		owner.activity.loadRecords();
	}

}
