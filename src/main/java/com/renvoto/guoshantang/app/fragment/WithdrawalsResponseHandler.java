/*
 * Reads a withdrawal response into the HttpResult it receives: the resultcode for every outcome,
 * plus resultmessage into obj when present. No payload is parsed.
 */
package com.renvoto.guoshantang.app.fragment;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class WithdrawalsResponseHandler implements ResultCallback {
	final BaseWithdrawalsFragment.WithdrawalTask task;

	WithdrawalsResponseHandler(BaseWithdrawalsFragment.WithdrawalTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			JSONObject json = new JSONObject(result.result);
			result.business_resultcode = json.getInt("resultcode");
			if (json.has("resultmessage"))
				result.obj = json.getString("resultmessage");
		} catch (Exception e) {
			// An empty or malformed body, or a missing resultcode, ends as BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
