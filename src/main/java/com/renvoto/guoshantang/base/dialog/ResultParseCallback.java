/*
 * Parses the JSON body of an HttpResult for a send-code request and writes the outcome back into
 * the same result object. It sets business_resultcode from "resultcode", copies "resultmessage"
 * into obj for codes other than BUSINESS_OK, and marks any parse failure as BUSINESS_UNKNOWN.
 */
package com.renvoto.guoshantang.base.dialog;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 解析请求返回的JSON数据。
 */
class ResultParseCallback implements ResultCallback {

	final SendCodeDialog.SendCodeTask task;
	
	ResultParseCallback(SendCodeDialog.SendCodeTask task) {
		this.task = task;
	}
	
	@Override
	public void onResult(HttpResult result) {
		try {
			// An empty body leaves the result unchanged.
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject jsonObject = new JSONObject(result.result);
				// getInt throws when "resultcode" is missing or not a number. The catch then sets
				// BUSINESS_UNKNOWN.
				result.business_resultcode = jsonObject
						.getInt("resultcode");

				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					break;
				default:
					// The message is optional; without it, obj keeps its earlier value.
					if(jsonObject.has("resultmessage")) {
						result.obj= jsonObject.getString("resultmessage");
					}
					break;
				}
			}
		} catch (Exception e) {
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			result.obj = "数据异常";
		}
	}
}
