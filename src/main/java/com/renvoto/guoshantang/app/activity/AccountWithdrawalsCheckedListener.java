/*
 * Relays each check change in the withdrawals radio group to
 * AccountWithdrawalsActivity.fillAccountInputFor, passing the owning activity and the newly
 * checked button id.
 */
package com.renvoto.guoshantang.app.activity;

import android.widget.RadioGroup;

class AccountWithdrawalsCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AccountWithdrawalsActivity activity;

    AccountWithdrawalsCheckedListener(AccountWithdrawalsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AccountWithdrawalsActivity.fillAccountInputFor(activity, checkedId);
	}
}
