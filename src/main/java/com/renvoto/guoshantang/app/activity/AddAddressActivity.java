/*
 * Creates a new address or edits the one passed in the "address" extra, telling the two apart by
 * whether its id is empty. Three text watchers keep the commit button enabled only while
 * isFormValid passes. The area comes back from ChooseAreaActivity through onActivityResult, which
 * writes the province, city and section codes and names straight into the address bean. On commit
 * a SaveAddressTask posts those area fields with the trimmed name, phone and detail text. On
 * success the activity finishes with RESULT_OK.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.AddressBean;
import com.renvoto.guoshantang.app.bean.AreaEntity;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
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

/**
 * 描述: 添加或者修改地址
 */
@ContentView(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActionBarActivity {

	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	
	@ViewInject(R.id.activityAddAddress_addressee)
	private EditText addresseeInput;
	
	@ViewInject(R.id.activityAddAddress_phone)
	private EditText phoneInput;
	
	@ViewInject(R.id.activityAddAddress_area)
	private TextView areaView;
	
	@ViewInject(R.id.activityAddAddress_fullAddress)
	private EditText fullAddressInput;
	
	@ViewInject(R.id.activityAddAddress_commit)
	private Button commitButton;
	
	/** 选择区域请求码。 */
	private final int areaRequestCode = 10;

	/** 地址。 */
	private AddressBean address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		waitDialog = new WaitDialog(this);

		// One watcher per field; each re-runs the whole form check after any edit.
		addresseeInput.addTextChangedListener(new FormTextWatcher());
		phoneInput.addTextChangedListener(new FormTextWatcher());
		fullAddressInput.addTextChangedListener(new FormTextWatcher());
		
		// Limits the phone field to 11 characters; StringUtils.isPhone still decides whether the
		// number is valid.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});
		
		// A missing extra gives a fresh bean whose empty id selects add mode, both for the title
		// and for the request type sent later.
		address = (AddressBean) getIntent().getSerializableExtra("address");
		if (address == null) {
			address = new AddressBean(); // 新地址。
		}
		if (TextUtils.isEmpty(address.getId())) { // 新增地址
			updateTitle(false);
		} else { // 编辑地址
			updateTitle(true);
			addresseeInput.setText(address.getName());
			phoneInput.setText(address.getTelphone());
			// The area label is the three names joined with no separator, the same format
			// onActivityResult writes.
			areaView.setText(address.getProvinceName() + address.getCityName() + address.getSectionName());
			fullAddressInput.setText(address.getRegion());
		}
		// Needed because the area label has no watcher and, in add mode, no setText call fires the
		// field watchers.
		updateCommitButton();
	}
	
	/**
	 * 更新标题。
	 */
	private void updateTitle(boolean edit) {
		if (edit) {
			titleView.setText(R.string.address_edit);
		} else {
			titleView.setText(R.string.address_add);
		}
	}
	
	@OnClick ({ R.id.commonTitleLayout_title, R.id.activityAddAddress_area, R.id.activityAddAddress_commit })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.commonTitleLayout_title:
				finish();
				break;
			case R.id.activityAddAddress_area:
				// The chosen area comes back in onActivityResult under areaRequestCode.
				startActivityForResult(ChooseAreaActivity.newIntent(this, null), areaRequestCode);
				break;
			case R.id.activityAddAddress_commit:
				// Validity is checked again on click, and a toast explains a failure.
				if (isFormValid()) { // valid
					submitAddress();
				} else {
					ToastUtils.showToastRes(this, R.string.address_add_commit_error_check_args); 
				}
				break;
		}
	}

	/**
	 * 提交按钮的可用状态。
	 */
	private void updateCommitButton() {
		if (isFormValid()) {
			commitButton.setEnabled(true);
		} else {
			commitButton.setEnabled(false);
		}
	}
	
	/**
	 * 表单是否合法。某些项是否存在，电话号码是否合法。
	 */
	private boolean isFormValid() {
		boolean valid = true;
		// Checks run in order and stop at the first failure: name, phone (non-empty and isPhone),
		// area label, then detail address. All values are trimmed, so text made only of spaces
		// counts as empty.
		if (TextUtils.isEmpty(addresseeInput.getText().toString().trim())) {
			valid = false;
		} else if (TextUtils.isEmpty(phoneInput.getText().toString().trim()) ||
				!StringUtils.isPhone(phoneInput.getText().toString().trim())) {
			valid = false;
		} else if (TextUtils.isEmpty(areaView.getText().toString().trim())) {
			valid = false;
		} else if (TextUtils.isEmpty(fullAddressInput.getText().toString().trim())) {
			valid = false;
		}
		return valid;
	}
	
	/** 提交地址。 */
	private SaveAddressTask saveTask;
	
	/**
	 * 提交地址。
	 */
	private void submitAddress() {
		String recipientName = addresseeInput.getText().toString().trim();
		String recipientPhone = phoneInput.getText().toString().trim();
		String detailAddress = fullAddressInput.getText().toString().trim();
		
		// A pending save is cancelled and replaced, so only the newest task is referenced.
		if (saveTask != null) {
			saveTask.cancel(true);
			saveTask = null;
		}
		// The task keeps a reference to the shared address bean, so the area codes it sends are
		// whatever onActivityResult last wrote.
		saveTask = new SaveAddressTask(recipientName, recipientPhone, detailAddress, address);
		saveTask.execute();
		
	}
	
	/**
	 * 描述: 地址信息提交。
	 */
	class SaveAddressTask extends AsyncTask<Void, Void, HttpResult> {

		String recipientName;
		String phoneNumber;
		String region;
		AddressBean address;
		
		SaveAddressTask(String recipientName, String phoneNumber, String region, AddressBean address) {
			this.recipientName = recipientName;
			this.phoneNumber = phoneNumber;
			this.region = region;
			this.address = address;
		}
		
		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("owneruuid", AppContext.getInstance().getUserInfo().getUserUuid());
			param.add("provinceCode", address.getProvinceCode());
			param.add("provinceName", address.getProvinceName());
			param.add("cityCode", address.getCityCode());
			param.add("cityName", address.getCityName());
			param.add("sectionCode", address.getSectionCode());
			param.add("sectionName", address.getSectionName());
			param.add("region", region);
			param.add("name", recipientName);
			param.add("telphone", phoneNumber);
			// fixphone is always sent with a null value.
			param.add("fixphone", null);
			// Type 1 adds and type 2 modifies the address with the given id; the list screen uses
			// the same endpoint with types 3 and 4.
			if (TextUtils.isEmpty(address.getId())) {
				param.add("type", "1"); // new address
			} else { // address existed, so modify it
				param.add("type", "2"); // modify address
				param.add("id", address.getId());
			}
			param.add("methodname", "wzAppInterface/operateAddress");
			return ApiRequest.request(AddAddressActivity.this, DeviceInfo.serverUrl,
					param, null, new AddAddressResponseHandler(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// Success closes with RESULT_OK, which the address list screen answers with a
				// delayed refresh.
				finishWithResult();
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) { // go to login
				startActivity(new Intent(AddAddressActivity.this, LoginActivity.class));
			} else {
				if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj)){
					ToastUtils.showToastText(AddAddressActivity.this, (String) result.obj);
				} else {
					// Falls back to a message built from the transport and business result codes
					// when the server sent no text.
					ToastUtils.showToastText(AddAddressActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
				}
			}
			
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the area picker is handled; a cancelled pick leaves the bean and the
		// label as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == areaRequestCode) {
				// The three extras are used without null checks, so the picker must return all of
				// them.
				AreaEntity province = (AreaEntity) data.getSerializableExtra("province");
				AreaEntity city = (AreaEntity) data.getSerializableExtra("city");
				AreaEntity section = (AreaEntity) data.getSerializableExtra("section");
				
				address.setProvinceCode(province.getAreaCode());
				address.setProvinceName(province.getAreaName());
				address.setCityCode(city.getAreaCode());
				address.setCityName(city.getAreaName());
				address.setSectionCode(section.getAreaCode());
				address.setSectionName(section.getAreaName());
				
				areaView.setText(province.getAreaName() + city.getAreaName() + section.getAreaName());
				// The area label has no text watcher, so the button state is refreshed by hand
				// here.
				updateCommitButton();
			} 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 返回，并通知 调用activity 需要更新数据。
	 */
	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * 描述: 监听表单项变化的。
	 */
	private class FormTextWatcher implements TextWatcher  {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the after-change hook does work; it re-checks the whole form, not just the
			// edited field.
			updateCommitButton();
		}
		
	}
	
}
