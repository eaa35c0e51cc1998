/*
 * Parses the address list response for LoadAddressesTask. It writes the business result code, and
 * on success the parsed address list, back into the same HttpResult it was given.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.AddressBean;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

import java.util.List;

class AddressListParser implements ResultCallback {

	final AddressListActivity.LoadAddressesTask owner;

	AddressListParser(AddressListActivity.LoadAddressesTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// An empty body is skipped entirely, so business_resultcode and obj keep whatever
			// values they had before this call.
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				result.business_resultcode = json.getInt("resultcode");
				switch (result.business_resultcode) {
				// Codes other than BUSINESS_OK leave result.obj unchanged, because this switch has
				// no default branch.
				case ResultCodes.BUSINESS_OK:
					List<AddressBean> addressList = JSON.parseArray(json.getString("listAddress"), AddressBean.class);
					result.obj = addressList;
					break;
				}
			}
		} catch (Exception e) {
			// Any failure becomes BUSINESS_UNKNOWN, including bad JSON or a missing "resultcode"
			// or "listAddress" key.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
