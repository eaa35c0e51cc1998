/*
 * Parses the earnings/share query body into the HttpResult it receives. On success, obj becomes a
 * MyShareBean mapped from the entire body. Otherwise obj becomes resultmessage when present.
 */
package com.renvoto.guoshantang.app.fragment;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.MyShareBean;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class MineShareResponseHandler implements ResultCallback {
	final MineFragment.ProfitTask task;

	MineShareResponseHandler(MineFragment.ProfitTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// There is no empty check here: an empty body fails to parse and is caught below as
			// BUSINESS_UNKNOWN.
			JSONObject json = new JSONObject(result.result);
			result.business_resultcode = json.getInt("resultcode");
			switch (result.business_resultcode) {
			case ResultCodes.BUSINESS_OK:
				// The bean is mapped from the full body, status keys included, rather than from a
				// nested field.
				result.obj = JSON.parseObject(result.result, MyShareBean.class);
				break;
			default:
				if (json.has("resultmessage"))
					result.obj = json.getString("resultmessage");
				break;
			}
		} catch (Exception e) {
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
