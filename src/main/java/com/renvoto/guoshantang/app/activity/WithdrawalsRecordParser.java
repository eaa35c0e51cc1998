/*
 * Parses the withdrawal record response for RecordLoadTask. On BUSINESS_OK it stores the
 * "listWithdraw" entries as WithdrawalsRecordModel objects. For other codes it stores the server's
 * "resultmessage" text when that key is present.
 */
package com.renvoto.guoshantang.app.activity;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.model.WithdrawalsRecordModel;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

import java.util.List;

class WithdrawalsRecordParser implements ResultCallback {

	final WithdrawalsCashRecordListActivity.RecordLoadTask owner;

	WithdrawalsRecordParser(WithdrawalsCashRecordListActivity.RecordLoadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// This parser has no empty-body check, so an empty body makes the JSONObject
			// constructor throw and the code ends up as BUSINESS_UNKNOWN.
			JSONObject json = new JSONObject(result.result);
			result.business_resultcode = json.getInt("resultcode");
			switch (result.business_resultcode) {
			case ResultCodes.BUSINESS_OK:
				List<WithdrawalsRecordModel> listWithdraw = JSON.parseArray(json.getString("listWithdraw"),
						WithdrawalsRecordModel.class);
				result.obj = listWithdraw;
				break;
			default:
				if (json.has("resultmessage")) {
					result.obj = json.getString("resultmessage");
				}
				break;
			}
		} catch (Exception e) {
			// On a failure, result.obj keeps whatever value it held before the exception, and
			// nothing is printed.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
