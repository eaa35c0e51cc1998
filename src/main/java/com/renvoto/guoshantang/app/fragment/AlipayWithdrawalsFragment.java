/*
 * Shows a withdrawal form for a preset account, checks the typed amount against the withdrawable
 * limit and hands a valid amount to the base class's background withdrawal request. The account
 * field is filled from the account the base class reads, then locked, so only the amount can be
 * edited. After a successful request, commitSuccess lowers the limit by the withdrawn sum,
 * refreshes the hint and passes the new limit back to the host activity.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.activity.WithdrawalsCashActivity;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AlipayWithdrawalsFragment extends BaseWithdrawalsFragment {

	@ViewInject(R.id.fragmentWithdrawalsAli_account)
	private EditText accountEdit;
	
	@ViewInject(R.id.fragmentWithdrawalsAli_monkey)
	private EditText amountEdit;
	
	@ViewInject(R.id.fragmentWithdrawals_commit)
	private Button commitButton;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_withdrawals_ali;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super must run first, because it reads account and maxMoney from the arguments that the
		// next lines use.
		super.onActivityCreated(savedInstanceState);
		setupViews();
		accountEdit.setEnabled(false);
		
		if (account != null) {
			accountEdit.setText(account.getAccountNo());
		}
		updateHint();
	}
	
	private void setupViews() {
	}
	
	private void updateHint() {
		// A negative limit is clamped so the hint never shows a value below zero; for example,
		// -5.0 becomes 0.0. The amount field is also cleared, so the hint is visible.
		if (maxMoney < 0.0) {
			maxMoney = 0.0;
		}
		amountEdit.setHint("可提现金额:" + maxMoney + "元");
		amountEdit.setText(null);
	}
	
	@OnClick(R.id.fragmentWithdrawals_commit)
	public void commitClick(View v) {
		commitButton.setEnabled(false);
		// Only an input that passes validation starts a request, and the amount text is trimmed
		// before it is passed on.
		if (validateInput()) {
			startWithdrawal(amountEdit.getText().toString().trim());
		}
		commitButton.setEnabled(true);
	}
	
	private boolean validateInput() {
		if (TextUtils.isEmpty(accountEdit.getText().toString())) {
			ToastUtils.showToastRes(activity, R.string.error_empty_account);
		} else {
			String amountStr = amountEdit.getText().toString();
			if (TextUtils.isEmpty(amountStr)) {
				ToastUtils.showToastRes(activity, R.string.error_input_monkey);
				return false;
			}
			
			// The checks run in order: account, then empty amount, then value. For example, with
			// maxMoney 100.0, "0" or "-3" fails as not above zero, "150" fails as beyond the limit
			// and "80" passes. Any text for which parseDoubleOr yields its fallback 0 also fails
			// the first check.
			double amount = StringUtils.parseDoubleOr(amountStr, 0);
			if (amount <= 0.0) {
				ToastUtils.showToastRes(activity, R.string.error_monkey_must_grat_than_zero);
			} else if (amount > maxMoney) {
				ToastUtils.showToastRes(activity, R.string.error_beyond_withdrawals_cash);
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void commitSuccess(double amount) {
		ToastUtils.showToastRes(activity, R.string.withdrawals_cash_success_tip);
		// For example, a limit of 100.0 with 30.0 withdrawn leaves 70.0, which becomes the new
		// hint and is sent to the host. The host must be a WithdrawalsCashActivity for this cast
		// to succeed.
		maxMoney -= amount;
		updateHint();
		
		((WithdrawalsCashActivity)activity).setMaxMoney(maxMoney);
	}
	
}
