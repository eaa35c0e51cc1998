/*
 * Parses the coupon course query's response in place on the given HttpResult. The JSON result code
 * goes into business_resultcode, and result.obj receives either the course list as CourseDetail
 * objects or the server's message text.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class CouponCourseCallback implements ResultCallback {
	final CouponMallActivity.CouponQueryTask owner;

	CouponCourseCallback(CouponMallActivity.CouponQueryTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			if (!TextUtils.isEmpty(result.result)) {
				final JSONObject response = new JSONObject(result.result);
				result.business_resultcode = response.getInt("resultcode");
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					result.obj = JSON.parseArray(response.getString("listCourse"), CourseDetail.class);
					break;
				default:
					// On any non-OK code the message becomes obj only when the field exists;
					// otherwise obj stays as it was.
					if (response.has("resultmessage"))
						result.obj = response.getString("resultmessage");
					break;
				}
			}
		} catch (Exception e) {
			// Malformed JSON or a missing listCourse field yields BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
