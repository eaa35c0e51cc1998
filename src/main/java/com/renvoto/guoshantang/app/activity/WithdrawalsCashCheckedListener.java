/*
 * Each change of radio selection passes the checked button id to showFragment, which chooses the
 * withdrawal form to show.
 */
package com.renvoto.guoshantang.app.activity;

import android.widget.RadioGroup;

class WithdrawalsCashCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final WithdrawalsCashActivity activity;

	WithdrawalsCashCheckedListener(WithdrawalsCashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.showFragment(checkedId);
	}

}
