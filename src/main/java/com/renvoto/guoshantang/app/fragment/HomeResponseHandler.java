/*
 * Parses the home-page query body into the HttpResult it receives. On success, obj becomes a
 * HomeEntity built from the whole object. Otherwise obj becomes resultmessage when one is present.
 */
package com.renvoto.guoshantang.app.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.HomeEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class HomeResponseHandler implements ResultCallback {
	final HomeFragment.HomeDataTask task;

	HomeResponseHandler(HomeFragment.HomeDataTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				result.business_resultcode = json.getInt("resultcode");
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					// Removing the status keys leaves only payload fields, such as banners and
					// lists, for fastjson to map onto HomeEntity.
					json.remove("resultcode");
					json.remove("resultmessage");
					result.obj = JSON.parseObject(json.toString(),
							HomeEntity.class);
					break;
				default:
					if (json.has("resultmessage"))
						result.obj = json.getString("resultmessage");
					break;
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a failed mapping overrides any code read above with
			// BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
