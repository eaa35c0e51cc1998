/*
 * Parses the feedback-submission response, copying resultcode and resultmessage into the
 * HttpResult for every code, success or not.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：意见反馈结果解析类
 */
class FeedbackResponseParser implements ResultCallback {
    final FeedbackActivity.FeedbackSubmitTask loader;

    FeedbackResponseParser(FeedbackActivity.FeedbackSubmitTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            if (!TextUtils.isEmpty(httpResult.result)) {
                JSONObject json = new JSONObject(httpResult.result);
                // The code is written before the message is read, so a body with resultcode but no
                // resultmessage throws on the next line and ends as BUSINESS_UNKNOWN, overwriting
                // the code just set.
                httpResult.business_resultcode = json.getInt("resultcode");
                httpResult.obj = json.getString("resultmessage");
            }
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
