/*
 * Loads the user's cash withdrawal accounts for the withdrawal screen, keeping the wait dialog
 * open while the request runs. On success it stores the returned accounts in the screen's
 * alipayAccount and wxAccount slots and shows the form for the checked tab. A login timeout sends
 * the user to LoginActivity. Any other failure shows a toast and a retry prompt.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.AccountWithdrawalsBean;
import com.renvoto.guoshantang.app.task.QueryCashAccountTask;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.ToastUtils;

import java.util.List;

class WithdrawalsCashRequestCallback extends QueryCashAccountTask {

	final WithdrawalsCashActivity activity;

	WithdrawalsCashRequestCallback(WithdrawalsCashActivity activity, Context c) {
		super(c);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.waitDialog.show();
	}

	@Override
	protected void onPostExecute(HttpResult result) {
		// The wait dialog is dismissed before any branch runs, so it closes on success and on
		// failure alike.
		activity.waitDialog.dismiss();
		if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
			@SuppressWarnings("unchecked")
			List<AccountWithdrawalsBean> list = (List<AccountWithdrawalsBean>) result.obj;
			if (CollectionUtil.isNotEmpty(list)) {
				for (AccountWithdrawalsBean b : list) {
					// Type 2 fills alipayAccount and type 1 fills wxAccount; other types are
					// skipped. If a type appears more than once, the last entry wins. In a
					// non-empty list, a slot whose type is absent keeps its earlier value.
					if (b.getType() == 2) {
						activity.alipayAccount = b;
					} else if (b.getType() == 1) {
						activity.wxAccount = b;
					}
				}
			} else {
				// When isNotEmpty is false, both slots are cleared.
				activity.alipayAccount = null;
				activity.wxAccount = null;
			}
			// After a successful load the checked tab's form is shown; Alipay is checked first.
			activity.showFragment(activity.radioGroup.getCheckedRadioButtonId());
			activity.promptLayout.setVisibility(View.GONE);
		} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			// After opening LoginActivity this screen finishes, so the user does not return to it
			// after logging in.
			activity.finish();
		} else {
			// The server text is shown when result.obj is a non-empty String; otherwise the
			// generic request-failed string is shown.
			if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj)) {
				ToastUtils.showToastText(activity, (String) result.obj);
			} else {
				ToastUtils.showToastRes(activity, R.string.error_request_fail);
			}
			activity.promptLayout.setVisibility(View.VISIBLE);
			// The retry prompt gets a listener that holds this task and reloads the accounts
			// through the activity.
			activity.promptLayout.setPromptLayout(R.layout.error_request_fail, new WithdrawalsCashRetryClickListener(this));
		}
	}

}
