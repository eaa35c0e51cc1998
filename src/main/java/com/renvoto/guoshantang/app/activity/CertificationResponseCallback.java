/*
 * Parses the certificate query's response body in place on the given HttpResult. It reads the
 * business result code from the JSON and, on success, stores the picture list as
 * CertificationEntity objects in result.obj.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CertificationEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class CertificationResponseCallback implements ResultCallback {
	final CourseCertificateActivity.CertificateQueryTask owner;

	CertificationResponseCallback(CourseCertificateActivity.CertificateQueryTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// An empty body leaves business_resultcode and obj untouched.
			if (!TextUtils.isEmpty(result.result)) {
				final JSONObject response = new JSONObject(result.result);
				result.business_resultcode = response.getInt("resultcode");
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					result.obj = JSON.parseArray(response.getString("listPic"), CertificationEntity.class);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Any JSON error, such as a missing resultcode or listPic field, is reported as
			// BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}

}
