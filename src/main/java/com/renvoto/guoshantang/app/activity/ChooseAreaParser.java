/*
 * Parses the area list response for AreaQueryTask. When the business code is BUSINESS_OK, it
 * stores the "listArea" entries as AreaEntity objects in result.obj.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.AreaEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class ChooseAreaParser implements ResultCallback {

	final ChooseAreaActivity.AreaQueryTask owner;

	ChooseAreaParser(ChooseAreaActivity.AreaQueryTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// An empty body is skipped, so the result code and obj stay as they were.
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				result.business_resultcode = json.getInt("resultcode");
				switch (result.business_resultcode) {
				// Any code other than BUSINESS_OK leaves result.obj unchanged.
				case ResultCodes.BUSINESS_OK:
					result.obj = JSON.parseArray(json.getString("listArea"), AreaEntity.class);
					break;
				}
			}
		} catch (Exception e) {
			// A parse failure or missing key sets BUSINESS_UNKNOWN and prints the stack trace.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			e.printStackTrace();
		}
	}
}
