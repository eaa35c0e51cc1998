/*
 * Turns the JSON reply to an address deletion into a business result code, written in place on the
 * HttpResult it receives.
 */
package com.renvoto.guoshantang.app.activity;

import org.json.JSONObject;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

class AddressDeleteParser implements ResultCallback {

	final AddressListActivity.DeleteAddressTask owner;

	AddressDeleteParser(AddressListActivity.DeleteAddressTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// A null body, or text that is not a JSON object, throws here and is handled by the
			// catch.
			JSONObject json = new JSONObject(result.result);
			// Only the result code is read. Any parse failure becomes code -1.
			result.business_resultcode = json.getInt("resultcode");
		} catch (Exception e) {
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			// The exception is printed and swallowed, so callers see only the code.
			e.printStackTrace();
		}
	}
}
