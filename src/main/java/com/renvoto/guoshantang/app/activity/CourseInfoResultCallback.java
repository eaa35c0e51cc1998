/*
 * Parses the praise request's response into the HttpResult, copying resultcode and resultmessage
 * for every code, success or not.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class CourseInfoResultCallback implements ResultCallback {
    final CourseInfoActivity.PraiseTask praiseTask;

    CourseInfoResultCallback(CourseInfoActivity.PraiseTask task) {
        praiseTask = task;
    }

	@Override
	public void onResult(HttpResult result) {
		JSONObject jobj;
		try {
			jobj = new JSONObject(result.result);
			result.business_resultcode = jobj.getInt("resultcode");
			// A response without resultmessage throws here, so the resultcode already copied is
			// overwritten with BUSINESS_UNKNOWN and obj is left unchanged.
			result.obj = jobj.getString("resultmessage");
		} catch (Exception e) {
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			e.printStackTrace();
		}
	}
}
