/*
 * Password reset screen using the same phone, password and code fields and limits as registration.
 * The code button sends the account to ResetPwdCodeRequestTask with FLAG_RESET_PASSWORD.
 * Submitting sends the phone, the encrypted new password and the code to the getPassword method in
 * a background ResetPwdTask. On success the activity simply finishes, with no result or stored
 * preferences. On failure it toasts the server message or a code-based fallback.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvarel.DesCipher;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.dialog.SendCodeDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.Timer;

@ContentView(R.layout.activity_reset_pwd)
public class ResetPwdActivity extends BaseActionBarActivity {

	@ViewInject(R.id.register_account)
	private EditText accountEdit;
	@ViewInject(R.id.register_pwd)
	private EditText pwdEdit;
	@ViewInject(R.id.register_code)
	private EditText codeEdit;
	@ViewInject(R.id.register_getCode)
	Button getCodeBtn;
	
	@ViewInject(R.id.resetpwd_ok)
	private Button resetButton;

	int countdownSeconds;
	
	private ResetPwdTask resetTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	/**
	 * These caps match the validators below: 11-digit phone, passwords of at most 16 characters
	 * and a code of exactly 6 characters.
	 */
	private void initViews() {
		waitDialog = new WaitDialog(this);
		
		accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	}

	/**
	 * The title just finishes. The reset button proceeds only when checkInputs passes, and
	 * checkInputs toasts its own error.
	 */
	@OnClick({R.id.commonTitleLayout_title, R.id.resetpwd_ok, R.id.register_getCode})
	public void onClick(View v){
		switch (v.getId()){
		case R.id.commonTitleLayout_title:
			finish();
			break;
		// 获取验证码
		case R.id.register_getCode:
			requestCode();
			break;
		case R.id.resetpwd_ok:
			if (checkInputs()) {
				resetPassword();
			}
			break;
		}
	}
	
	/**
	 * Checks stop at the first failure in the order account, password, code, and only that failure
	 * is toasted. For example, an empty code with a valid phone and password shows error_code.
	 */
	private boolean checkInputs() {
		boolean result = false;
		if (!isAccountValid()){
			ToastUtils.showToastRes(this, R.string.error_account);
		} else if (!isPwdValid()){
			ToastUtils.showToastRes(this, R.string.error_pwd);
		} else if (!isCodeValid()){
			ToastUtils.showToastRes(this, R.string.error_code);
		} else {
			result = true;
		}

		return result;
	}
	
	
	
	private boolean isAccountValid(){
		return StringUtils.isPhone(accountEdit.getText().toString().trim());
	}
	
	private boolean isPwdValid(){
		String pwd = pwdEdit.getText().toString().trim();
		return pwd.length() >= 6 && pwd.length() <= 16;
	}
	
	private boolean isCodeValid(){
		return codeEdit.getText().toString().trim().length() == 6;
	}
	
	
	final void cancelTimer(){
		if(timer != null) timer.cancel();
	}
	
	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}
	
	Timer timer = null;
	
	/**
	 * An invalid phone is rejected before any code request. The button is disabled first so
	 * repeated taps can't open more request dialogs.
	 */
	private void requestCode() {
		if(!isAccountValid()){
			ToastUtils.showToastRes(this, R.string.error_account);
			return;
		}
		getCodeBtn.setEnabled(false);
		String account = accountEdit.getText().toString().trim();
		new ResetPwdCodeRequestTask(this,this,SendCodeDialog.FLAG_RESET_PASSWORD,account).show();
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new ResetPwdCountdownHandler(this);
		
		
		private void resetPassword() {
			String phoneNo = accountEdit.getText().toString().trim();
			String password = pwdEdit.getText().toString().trim();
			String checkCode = codeEdit.getText().toString().trim();
			// Cancelling and dropping the previous task leaves resetTask holding only the latest
			// submission.
			if (resetTask != null) {
				resetTask.cancel(true);
				resetTask = null;
			}
			
			resetTask = new ResetPwdTask(phoneNo, password, checkCode);
			resetTask.execute();
		}
		
		
		/**
		 * The task keeps copies of the trimmed inputs taken on the main thread. waitDialog
		 * brackets the request.
		 */
		class ResetPwdTask extends AsyncTask<Void, Void, HttpResult> {

			private String phoneNo;
			private String password;
			private String checkCode;
			
			public ResetPwdTask(String phoneNo, String password, String checkCode) {
				this.phoneNo = phoneNo;
				this.password = password;
				this.checkCode = checkCode;
			}

			@Override
			protected void onPreExecute() {
				waitDialog.show();
			}

			@Override
			protected com.renvoto.guoshantang.http.HttpResult doInBackground(Void... args) {
				// A failing encryption is swallowed here, and the "password" parameter is then
				// null.
				String encryptPwd = null;
				try {
					encryptPwd = DesCipher.encryptString(password, AppConstants.DES_KEY);
				} catch (Exception e) {
				}
				
				HttpRequestParam param = new HttpRequestParam();
				param.add("methodname", "wzAppInterface/getPassword");
				param.add("phoneNo", phoneNo);
				param.add("password", encryptPwd);
				param.add("checkcode", checkCode);
				return ApiRequest.request(ResetPwdActivity.this, DeviceInfo.serverUrl,
						param, null, new ResetPwdResponseHandler(this));
			}

			@Override
			protected void onPostExecute(com.renvoto.guoshantang.http.HttpResult result) {
				waitDialog.dismiss();
				// Success only closes the screen. Failures prefer a non-empty String message in
				// result.obj and otherwise fall back to ResultCodes.getErrorMessage.
				if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
					finish();
				} else {
					if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty(((String)result.obj))) {
						ToastUtils.showToastText(ResetPwdActivity.this, (String) result.obj);
					} else {
						ToastUtils.showToastText(ResetPwdActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
					}
				}
			}
		}

}
