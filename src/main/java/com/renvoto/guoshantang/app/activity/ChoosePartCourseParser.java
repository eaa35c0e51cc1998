/*
 * Parses the course unit list response for CourseCatalogTask. On success it stores the "listUnit"
 * entries; for other codes it stores the server message when present. A parse failure stores a
 * fixed message string instead.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CourseCatelogEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class ChoosePartCourseParser implements ResultCallback {

	final ChoosePartCourseActivity.CourseCatalogTask owner;

	ChoosePartCourseParser(ChoosePartCourseActivity.CourseCatalogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// An empty body is skipped, so the result code and obj are not touched.
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				result.business_resultcode = json.getInt("resultcode");
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					result.obj = JSON.parseArray(json.getString("listUnit"), CourseCatelogEntity.class);
					break;
				default:
					if (json.has("resultmessage")) {
						result.obj = json.getString("resultmessage");
					}
					break;
				}
			}
		} catch (Exception e) {
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			// Here result.obj is replaced with fixed text, so it holds a message after any parse
			// failure, whatever was set before the exception.
			result.obj = "数据异常";
			e.printStackTrace();
		}
	}
}
