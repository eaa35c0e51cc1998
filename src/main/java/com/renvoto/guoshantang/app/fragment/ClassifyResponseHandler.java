/*
 * Parses the classification query body into the HttpResult passed in. On success, obj becomes the
 * CatelogEntity list under "listCourseCategory". Any other code leaves obj untouched, and no
 * message is copied.
 */
package com.renvoto.guoshantang.app.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CatelogEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class ClassifyResponseHandler implements ResultCallback {
	final ClassifyFragment.ClassifyQueryTask task;

	ClassifyResponseHandler(ClassifyFragment.ClassifyQueryTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				// resultcode is read as a string and then parsed. A value such as "abc" throws
				// NumberFormatException, which lands in the catch below as BUSINESS_UNKNOWN.
				result.business_resultcode = Integer.parseInt(json
						.getString("resultcode"));
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					result.obj = JSON.parseArray(
							json.getString("listCourseCategory"),
							CatelogEntity.class);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
