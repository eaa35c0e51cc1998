/*
 * Parses a face consultation query reply into the shared HttpResult: resultcode goes into
 * business_resultcode and resultmessage into obj. A null or empty body is skipped and leaves both
 * fields unchanged.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class FaceQueryCallback implements ResultCallback {
    final ConsultationFaceFragment.ConsultationFaceQueryTask task;

    FaceQueryCallback(ConsultationFaceFragment.ConsultationFaceQueryTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            if (!TextUtils.isEmpty(httpResult.result)) {
                JSONObject root = new JSONObject(httpResult.result);
                // If resultcode parses but resultmessage is missing, the code set here is
                // overwritten by BUSINESS_UNKNOWN in the catch, and obj keeps its old value.
                httpResult.business_resultcode = root
                        .getInt("resultcode");
                httpResult.obj = root.getString("resultmessage");
            }
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
