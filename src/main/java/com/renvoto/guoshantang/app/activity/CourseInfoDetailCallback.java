/*
 * Turns the raw course-detail response into a CourseDetail, or into an error code and message, by
 * writing business_resultcode and obj on the HttpResult in place; nothing is returned.
 */
package com.renvoto.guoshantang.app.activity;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CourseCatelogEntity;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.CourseKnowledgePointEntity;
import com.renvoto.guoshantang.app.bean.RelateRecommendEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class CourseInfoDetailCallback implements ResultCallback {
    final CourseInfoActivity.CourseDetailTask callbackOwner;

    CourseInfoDetailCallback(CourseInfoActivity.CourseDetailTask task) {
        callbackOwner = task;
    }

	@Override
	public void onResult(HttpResult result) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result.result);
			result.business_resultcode = jsonObject.getInt("resultcode");
			switch (result.business_resultcode) {
			case ResultCodes.BUSINESS_OK:
				CourseDetail courseDetail = JSON.parseObject(jsonObject.getString("course"), CourseDetail.class);
				if (courseDetail != null) {
					// The catalogue, knowledge-point and recommendation lists are parsed
					// separately and attached only when their key exists, so a missing key leaves
					// that list untouched by this callback.
					if (jsonObject.has("listUnit")) {
						courseDetail.setListUnit(JSON.parseArray(jsonObject.getString("listUnit"), CourseCatelogEntity.class));
					}

					if (jsonObject.has("listKn")) {
						courseDetail.setListKn(JSON.parseArray(jsonObject.getString("listKn"), CourseKnowledgePointEntity.class));
					}

					if (jsonObject.has("listRecommend")) {
						courseDetail.setListRecommend(JSON.parseArray(jsonObject.getString("listRecommend"), RelateRecommendEntity.class));
					}
				}
				// If the course field parses to null, obj is set to null and the three lists are
				// skipped.
				result.obj = courseDetail;
				break;
			default:
				// Non-OK codes keep the server's code; obj gets resultmessage only when that key
				// is present and is otherwise left unchanged.
				if (jsonObject.has("resultmessage")) {
					result.obj = jsonObject.getString("resultmessage");
				}
				break;
			}
		} catch (Exception e) {
			// Any parse failure, such as a non-JSON body or a missing resultcode, overrides the
			// code with BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			result.obj = "数据异常";
		}
	}
}
