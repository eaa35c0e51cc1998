/*
 * Lets the user submit a withdrawal account of one of two types. onCreate attaches a listener to
 * the radio group and starts a query for existing accounts, and fillAccountInput uses the
 * wxAccount and alipayAccount fields to prefill the input when a type is checked. On commit the
 * input must be non-blank after trimming. A background task then sends the account number, the
 * stored id and a type code taken from the checked radio. Its reply is shown as a toast, or a
 * login timeout opens the login screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.AccountWithdrawalsBean;
import com.renvoto.guoshantang.app.task.QueryCashAccountTask;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

/**
 * 描述: 账户提现
 */
@ContentView(R.layout.activity_account_withdrawals)
public class AccountWithdrawalsActivity extends BaseActionBarActivity {

	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	
	@ViewInject(R.id.activityAccountWithdrawals_account)
	private EditText accountInput;
	
	@ViewInject(R.id.activityAccountWithdrawals_radioGroup)
	private RadioGroup accountTypeGroup;
	
	@ViewInject(R.id.activityAccountWithdrawals_wxRadio)
	private RadioButton wxRadio;
	
	@ViewInject(R.id.activityAccountWithdrawals_alipayRadio)
	private RadioButton alipayRadio;
	
	@ViewInject(R.id.activityAccountWithdrawals_commit)
	private Button commitButton;
	
	/** 提交提现申请任务。 */
	private WithdrawalSubmitTask submitTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadAccounts();
	}
	
	private void initView() {
		waitDialog = new WaitDialog(this);
		// The listener receives this activity; the prefill itself lives in fillAccountInput.
		accountTypeGroup.setOnCheckedChangeListener(new AccountWithdrawalsCheckedListener(this));
	}
	
	/**
	 * Account for the wx radio; when null, checking that radio clears the input, because
	 * setText(null) shows empty text.
	 */
	AccountWithdrawalsBean wxAccount;
	
	/**
	 * Account for the alipay radio, read the same way; its id is sent with type code 2 on submit.
	 */
	AccountWithdrawalsBean alipayAccount;
	
	/**
	 * 根据账户类型更新账户。
	 */
	static void fillAccountInputFor(AccountWithdrawalsActivity activity, int checkId) {
		// Static bridge that only forwards to the instance method.
		activity.fillAccountInput(checkId);
	}

	void fillAccountInput(int checkId) {
		// checkId is a radio view id; any other id leaves the input unchanged.
		switch (checkId) {
			case R.id.activityAccountWithdrawals_wxRadio:
				accountInput.setText(wxAccount != null ? wxAccount.getAccountNo() : null);
				break;
			case R.id.activityAccountWithdrawals_alipayRadio:
				accountInput.setText(alipayAccount != null ? alipayAccount.getAccountNo() : null);
				break;
		}
	}
	
	/** 获取账户列表的任务。 */
	private QueryCashAccountTask loadTask = null; 
	
	/**
	 * 加载账户列表。
	 */
	private void loadAccounts() {
		// Any earlier query is cancelled and dropped, so the field only ever holds the
		// newest task.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new AccountWithdrawalsCallback(this, this);
		loadTask.execute();		
	}
	
	@OnClick({R.id.commonTitleLayout_title, R.id.activityAccountWithdrawals_commit})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commonTitleLayout_title:
				finish();
				break;
			case R.id.activityAccountWithdrawals_commit:
				// The button is disabled and re-enabled within the same click handler, around
				// validation and the start of the asynchronous submit, so it is enabled again
				// while the request is still running.
				commitButton.setEnabled(false);
				if (validateInput()) {
					submitWithdrawal();
				}
				commitButton.setEnabled(true);
				break;
		}
	}

	/**
	 * 验证输入。
	 */
	private boolean validateInput() {
		boolean success = true;
		// Only emptiness after trimming is checked, so an input of three spaces fails and shows
		// the error toast.
		if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
			ToastUtils.showToastRes(this, R.string.error_empty_account_withdrawals);
			success = false;
		}
		return success;
	}

	/**
	 * 提交提现申请。
	 */
	private void submitWithdrawal() {
		String accountNo;
		String id;
		String type;
		// Type code 2 goes with alipay and 1 with wx, and the id is null when no account of that
		// type was loaded. For example, a first wx account sends (accountNo, null, "1").
		if (alipayRadio.isChecked()) {
			id = (alipayAccount != null ? alipayAccount.getId() : null);
			type = String.valueOf(2);
			accountNo = accountInput.getText().toString().trim();
		} else if (wxRadio.isChecked()) {
			id = (wxAccount != null ? wxAccount.getId() : null);
			type = String.valueOf(1);
			accountNo = accountInput.getText().toString().trim();
		} else {
			// With no radio checked all three values are null, but the request is still sent.
			accountNo = null;
			id = null;
			type = null;
		}
		// A pending submit is cancelled and replaced, so only one submit task is
		// referenced.
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
		submitTask = new WithdrawalSubmitTask();
		submitTask.execute(accountNo, id, type);
	}
	
	/**
	 * 描述: 提交提现申请的访问接口的任务
	 */
	class WithdrawalSubmitTask extends AsyncTask<String, Void, HttpResult> {

		private WithdrawalSubmitTask() {
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(String... params) {
			HttpRequestParam param = new HttpRequestParam();
			// The order accountNo, id, type must match the arguments passed to execute() in
			// submitWithdrawal.
			param.add("accountNo", params[0]);
			param.add("id", params[1]);
			param.add("type", params[2]);
			param.add("methodname", "wzAppInterface/addTblCashAccount");
			// The request goes to the shared server URL, with the endpoint named in the methodname
			// parameter; the response handler is given this task.
			return ApiRequest.request(AccountWithdrawalsActivity.this, DeviceInfo.serverUrl, param, null, new WithdrawalResponseHandler(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			// On success and on other errors alike, the result object is shown only when it is a
			// non-empty String; a success without text shows nothing and the screen stays open.
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)) {
					ToastUtils.showToastText(AccountWithdrawalsActivity.this, (String) result.obj);	
				}
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) { // go to login
				// A login timeout opens the login screen without finishing this one.
				startActivity(new Intent(AccountWithdrawalsActivity.this, LoginActivity.class));
			} else {
				if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)) {
					ToastUtils.showToastText(AccountWithdrawalsActivity.this, (String) result.obj);	
				}
			}			
		}
	
	}
	
}
