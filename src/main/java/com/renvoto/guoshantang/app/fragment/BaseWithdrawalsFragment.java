/*
 * Holds the state and request logic shared by withdrawal forms: the target account and the
 * withdrawable limit, read from arguments built by getBundle, plus a wait dialog and one
 * background request at a time. A subclass validates input and calls startWithdrawal. The task
 * then shows the dialog and posts the account id and the cash amount to the server. On business
 * success it calls the subclass's commitSuccess with that amount, on login timeout it opens the
 * login screen, and otherwise it shows any non-empty message string in the result.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.bean.AccountWithdrawalsBean;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.litesuits.android.async.AsyncTask;

public abstract class BaseWithdrawalsFragment extends BaseFragment {

	protected WaitDialog loadingDialog = null;
	protected WithdrawalTask withdrawalTask = null;
	
	protected AccountWithdrawalsBean account;
	protected double maxMoney;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The dialog is created here, so startWithdrawal must not be called before
		// onActivityCreated has run.
		loadingDialog = new WaitDialog(activity);
		loadingDialog.setOnCancelListener(new WithdrawalsCancelListener(this));
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			// These keys must match the ones getBundle writes. With no arguments, account stays
			// null and maxMoney stays 0.0.
			account = (AccountWithdrawalsBean) bundle.getSerializable("accountBean");
			maxMoney = bundle.getDouble("maxMonkey");
		}
	}
	
	protected void startWithdrawal(String... amount) {
		// Any running request is cancelled first, so at most one task is live at a time.
		cancelTask();
		withdrawalTask = new WithdrawalTask();
		withdrawalTask.execute(amount);
	}
	
	protected void cancelTask() {
		if (withdrawalTask != null) {
			withdrawalTask.cancel(true);
			withdrawalTask = null;
		}
	}
	
	protected class WithdrawalTask extends AsyncTask<String, Void, HttpResult> {
		
		private double cash;

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}
		
		@Override
		protected HttpResult doInBackground(String... params) {
			// Only the first argument is used. cash is kept on the task so that onPostExecute
			// reports the same parsed amount to commitSuccess.
			cash = StringUtils.parseDoubleOr(params[0], 0.0);
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname", "wzAppInterface/addTblWithdrawCash");
			// account must have been read from the arguments; a null account throws here.
			param.add("accountId", account.getId());
			param.add("cash", String.valueOf(cash));
			
			return ApiRequest.request(activity, 
					DeviceInfo.serverUrl, param, null, new WithdrawalsResponseHandler(this));
		}
		
		@Override
		protected void onPostExecute(HttpResult result) {
			loadingDialog.dismiss();
			// The dialog is dismissed before any branch, so it closes whatever the outcome.
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				commitSuccess(cash);
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
				startActivity(new Intent(activity, LoginActivity.class));
			} else {
				// Only a non-empty String payload is shown; other failures close the dialog
				// without a message.
				if (result.obj != null && (result.obj instanceof String) && !TextUtils.isEmpty((String)result.obj)) {
					ToastUtils.showToastText(activity, (String)result.obj);
				}
			}
		}
	}

	public abstract void commitSuccess(double amount);
	
	public static Bundle getBundle(AccountWithdrawalsBean account, double maxMoney) {
		// Builds the arguments that onActivityCreated reads back, so the two sets of keys must
		// stay in step.
		Bundle bundle = new Bundle();
		bundle.putSerializable("accountBean", account);
		bundle.putDouble("maxMonkey", maxMoney);
		return bundle;
	}
	
}
