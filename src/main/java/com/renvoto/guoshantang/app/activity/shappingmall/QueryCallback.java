/*
 * Parses the consultation query reply for ConsultationQueryTask into HttpResult: resultcode goes
 * to business_resultcode and resultmessage to obj. A null or empty body is skipped and leaves the
 * result as it was.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class QueryCallback implements ResultCallback {
    final ConsultationFragment.ConsultationQueryTask task;

    QueryCallback(ConsultationFragment.ConsultationQueryTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            if (!TextUtils.isEmpty(httpResult.result)) {
                JSONObject root = new JSONObject(httpResult.result);
                httpResult.business_resultcode = root
                        .getInt("resultcode");
                httpResult.obj = root.getString("resultmessage");
            }
        } catch (Exception e) {
            // Any JSON error, including a missing key, sets BUSINESS_UNKNOWN but leaves obj
            // unchanged.
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
