/*
 * Fills the shared HttpResult in place from its raw text. The business code always comes from
 * "resultcode"; obj becomes a VersionEntity on success and the server message otherwise. Empty
 * text leaves the result untouched.
 */
package com.renvoto.guoshantang.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.VersionEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/** Parses the checkVersion reply: appUrl, updateType, version and note stand at the top level. */
class VersionResultParser implements ResultCallback {

	final VersionChecker.CheckVersionTask task;

	VersionResultParser(VersionChecker.CheckVersionTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				result.business_resultcode = json.getInt("resultcode");
				if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
					result.obj = JSON.parseObject(result.result, VersionEntity.class);
				} else if (json.has("resultmessage")) {
					result.obj = json.getString("resultmessage");
				}
			}
		} catch (Exception e) {
			// Bad JSON, a missing resultcode and a failed entity parse all end here, overriding
			// any code already read.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
