/*
 * Registration screen that checks a phone account, password, six-character code, the agreement
 * checkbox, an ID card number and an optional tjr phone, then submits them to the server in a
 * background RegisterTask. The code button hands the account to RegisterCodeRequestTask.
 * countdownSeconds, timer, handler and getCodeBtn are package-visible, and handler is a
 * RegisterCountdownHandler built with this activity. On success the account goes to preferences,
 * and the typed password is returned to the caller in the "acp" result extra before the activity
 * finishes.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvarel.DesCipher;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.image.PreferenceHelper;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.base.dialog.DateTimePickerDialog;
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

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActionBarActivity {
	
	@ViewInject(R.id.register_account)
	private EditText accountEdit;
	@ViewInject(R.id.register_pwd)
	private EditText pwdEdit;
	@ViewInject(R.id.register_code)
	private EditText codeEdit;
	@ViewInject(R.id.register_getCode)
	Button getCodeBtn;
	
	@ViewInject(R.id.register_userAgreementCheckbox)
	private CheckBox agreeCheckBox;
	@ViewInject(R.id.register_userAgreement)
	private TextView userAgreementView;
	
	@ViewInject(R.id.register_idcard_edt)
	private EditText idCardEdit;
	@ViewInject(R.id.register_dateofbirth_edt)
	TextView birthdayView;
	@ViewInject(R.id.register_sex_rg)
	private RadioGroup sexRadioGroup;
	
	
	@ViewInject(R.id.register_tjphome_edt)
	EditText referrerPhoneEdit;
	@ViewInject(R.id.register_tjr_rg)
	private RadioGroup referrerRadioGroup;
	
	@ViewInject(R.id.register_registerBtn)
	private Button registerBtn;
	
	
	int	countdownSeconds;
	private RegisterTask registerTask;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	/**
	 * The length filters stop typing at the same limits the validators use: 11 for the phone, 16
	 * for the password and 6 for the code. That means isPwdValid's upper bound of 16 is only a
	 * guard, while its minimum of 6 still decides.
	 */
	private void initViews(){
		waitDialog = new WaitDialog(this);
		userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		// The referrer group's checked id is read again at submit time. Only when rd_has is
		// checked is the tjr phone validated and sent.
		referrerRadioGroup.setOnCheckedChangeListener(new RegisterRadioListener(this));
	}
	
	
	
	/**
	 * xUtils binds this method to the listed ids. The title and the login link both just finish,
	 * which returns to whatever screen started registration.
	 */
	@OnClick({R.id.commonTitleLayout_title, 
		R.id.register_login,
		R.id.register_userAgreement,R.id.register_dateofbirth_edt,
		R.id.register_registerBtn,R.id.register_getCode})
	public void onClick(View v) {
		switch(v.getId()) {
		// 用户协议
		case R.id.register_userAgreement:
			startActivity(new Intent(this, UseTermActivity.class));
			break;
		// 出生日期
		case R.id.register_dateofbirth_edt:
			new DateTimePickerDialog(this, new RegisterDatePickerListener(this)).showDatePicker("出生日期");
			break;
		// 登录
		case R.id.register_login:
		case R.id.commonTitleLayout_title:
			finish();
			break;
		// 获取验证码
		case R.id.register_getCode:
			requestCode();
			break;
		// 注册
		case R.id.register_registerBtn:
			// checkInputs shows its own toast for the first failure, so nothing more is needed
			// here when it returns false.
			if (checkInputs()) {
				submitRegister();
			}
			break;
		}
	}
	
	/**
	 * The checks run in a fixed order and stop at the first failure, with only that one toasted.
	 * For example, a valid phone with a 5-character password shows error_pwd, and the code is
	 * never looked at. Birth date and sex are not checked at all.
	 */
	private boolean checkInputs() {
		boolean result = false;
		if (!isAccountValid()){
			ToastUtils.showToastRes(this, R.string.error_account);
		} else if (!isPwdValid()){
			ToastUtils.showToastRes(this, R.string.error_pwd);
		} else if (!isCodeValid()){
			ToastUtils.showToastRes(this, R.string.error_code);
		} else if (!agreeCheckBox.isChecked()){
			ToastUtils.showToastRes(this, R.string.error_not_check_agree);
		} else {
			// check idcard
			String idcard = idCardEdit.getText().toString().trim();
			// Only the trimmed length is checked, not the characters. A 17-character entry fails,
			// and any 18-character entry passes.
			if (TextUtils.isEmpty(idcard) ||
					(idcard.length() != 15 && idcard.length() != 18)) {
				ToastUtils.showToastRes(this, R.string.error_idCardNum);
			} else {
				// check tjr phone
				boolean hasTjr = referrerRadioGroup.getCheckedRadioButtonId() == R.id.rd_has;
				String tjrPhone = referrerPhoneEdit.getText().toString().trim();
				if (hasTjr && !StringUtils.isPhone(tjrPhone)) {
					ToastUtils.showToastText(this, "请正确填写推荐人手机号");
				} else {
					result = true;
				}
			}
		}

		return result;
	}
	
	
	
	private boolean isAccountValid(){
		return StringUtils.isPhone(accountEdit.getText().toString().trim());
	}
	
	private boolean isPwdValid(){
		String pwd = pwdEdit.getText().toString().trim();
		// The length is measured after trimming, so "  abcde  " counts as 5 and fails. The trimmed
		// value is also what gets sent.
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
	 * The account must be a valid phone before a code is requested. The button is disabled before
	 * the dialog opens, so a second tap can't start another request.
	 */
	private void requestCode() {
		if(!isAccountValid()){
			ToastUtils.showToastRes(this, R.string.error_account);
			return;
		}
		getCodeBtn.setEnabled(false);
		String account = accountEdit.getText().toString().trim();
		new RegisterCodeRequestTask(this,this,SendCodeDialog.FLAG_REGISTER,account).show();
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterCountdownHandler(this);
		
		
		/**
		 * Every field is re-read here, after checkInputs has passed. sex is "1" only when rd_man
		 * is checked and "2" in every other case, including when nothing is checked. tjrPhone is
		 * null unless rd_has is checked.
		 */
		private void submitRegister() {
			String phoneNo = accountEdit.getText().toString().trim();
			String password = pwdEdit.getText().toString().trim();
			String checkCode = codeEdit.getText().toString().trim();
			String cardId = idCardEdit.getText().toString().trim();
			// This is whatever text the date picker listener put into birthdayView, and it may be
			// empty because birth is never validated.
			String birth = birthdayView.getText().toString().trim();
			String sex = (sexRadioGroup.getCheckedRadioButtonId() == R.id.rd_man) ? "1" : "2";
			String tjrPhone = referrerRadioGroup.getCheckedRadioButtonId() == R.id.rd_has ? referrerPhoneEdit.getText().toString().trim() : null;
			
			// Any earlier task is cancelled and dropped, so only the newest submission is kept in
			// registerTask.
			if (registerTask != null) {
				registerTask.cancel(true);
				registerTask = null;
			}
			
			registerTask = new RegisterTask(phoneNo, password, checkCode, cardId, birth, sex, tjrPhone);
			registerTask.execute();
		}
		
		
		/**
		 * The constructor copies the field values, so doInBackground never reads views off the
		 * main thread. waitDialog is shown before the request and dismissed after it.
		 */
		class RegisterTask extends AsyncTask<Void, Void, HttpResult> {

			private String phoneNo;
			private String password;
			private String checkCode;
			private String cardId;
			private String birth;
			private String sex;
			private String tjrPhone;
			
			public RegisterTask(String phoneNo, String password, String checkCode, String cardId, String birth, String sex, String tjrPhone) {
				this.phoneNo = phoneNo;
				this.password = password;
				this.checkCode = checkCode;
				this.cardId = cardId;
				this.sex = sex;
				this.birth = birth;
				this.tjrPhone = tjrPhone;
				
			}

			@Override
			protected void onPreExecute() {
				waitDialog.show();
			}

			@Override
			protected com.renvoto.guoshantang.http.HttpResult doInBackground(Void... args) {
				// If encryption throws, the exception is swallowed and encryptPwd stays null, and
				// that null is what gets added as "password".
				String encryptPwd = null;
				try {
					encryptPwd = DesCipher.encryptString(password, AppConstants.DES_KEY);
				} catch (Exception e) {
				}
				

				HttpRequestParam param = new HttpRequestParam();
				param.add("methodname", "wzAppInterface/register");
				param.add("phoneNo", phoneNo);
				param.add("password", encryptPwd);
				param.add("checkcode", checkCode);
				param.add("cardId", cardId);
				param.add("birth", birth);
				param.add("sex", sex);
				param.add("tjrPhone", tjrPhone);
				// The request runs synchronously on this background thread. Its HttpResult becomes
				// the argument of onPostExecute.
				return ApiRequest.request(RegisterActivity.this, DeviceInfo.serverUrl,
						param, null, new RegisterResponseHandler(this));
			}

			@Override
			protected void onPostExecute(com.renvoto.guoshantang.http.HttpResult result) {
				waitDialog.dismiss();
				// On success, the account and password are read again from the views rather than
				// from the task's copies, so any edits made while the request ran are the values
				// stored and returned. "acp" is stored as an empty string, and the password
				// travels only in the result Intent.
				if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
					PreferenceHelper pHelper = new PreferenceHelper(RegisterActivity.this, "sp_aaaa");
					pHelper.putString("ac", accountEdit.getText().toString().trim());
					pHelper.putString("acp", "");
					setResult(RESULT_OK, new Intent().putExtra("acp", pwdEdit.getText().toString().trim()));
					finish();
				} else {
					// A non-empty String in result.obj is preferred as the message. Otherwise the
					// text comes from ResultCodes.getErrorMessage using the transport and business
					// codes. The instanceof test already rejects null.
					if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty(((String)result.obj))) {
						ToastUtils.showToastText(RegisterActivity.this, (String) result.obj);
					} else {
						ToastUtils.showToastText(RegisterActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
					}
				}
			}
		}
}
