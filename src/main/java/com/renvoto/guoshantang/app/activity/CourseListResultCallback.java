/*
 * Parses the course list response into the HttpResult in place: on success obj becomes the parsed
 * course list, otherwise it becomes the server's message when one is sent.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

import java.util.List;

class CourseListResultCallback implements ResultCallback {
    final CourseListActivity.CourseLoadTask task;

    CourseListResultCallback(CourseListActivity.CourseLoadTask task) {
        this.task = task;
    }

	@Override
	public void onResult(HttpResult result) {
		JSONObject jsonObject;
		try {
			// A null or empty body skips parsing entirely, leaving business_resultcode and obj as
			// the caller set them.
			if (!TextUtils.isEmpty(result.result)) {
				jsonObject = new JSONObject(result.result);
				result.business_resultcode = jsonObject.getInt("resultcode");
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					List<CourseDetail> mCourseList = JSON.parseArray(jsonObject.getString("listCourse"), CourseDetail.class);
					result.obj = mCourseList;
					break;
				default:
					if (jsonObject.has("resultmessage")) {
						result.obj = jsonObject.getString("resultmessage");
					}
					break;
				}
			}
		} catch (Exception e) {
			// Parse failures set BUSINESS_UNKNOWN but, unlike the detail callback, put no error
			// message in obj.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
