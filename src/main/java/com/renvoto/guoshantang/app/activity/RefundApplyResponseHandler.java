/*
 * Reads the refund submission response into HttpResult. resultcode goes to business_resultcode,
 * and resultmessage, when present, goes to result.obj whatever the code is, so the caller can show
 * a message for success as well as failure.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class RefundApplyResponseHandler implements ResultCallback {

    RefundApplyResponseHandler(RefundApplyActivity.SubmitRefundTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result) {
        try {
            // An empty body leaves both fields untouched. A non-JSON body or a missing resultcode
            // lands in the catch and becomes BUSINESS_UNKNOWN, with obj unchanged.
            if (!TextUtils.isEmpty(result.result)) {
                JSONObject json = new JSONObject(result.result);
                // 结果代码
                result.business_resultcode = json.getInt("resultcode");
                if (json.has("resultmessage")) {
                    result.obj = json.getString("resultmessage");
                }
            }
        } catch (Exception e) {
            // 转换发生异常
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            e.printStackTrace();
        }
    }
    
    private final RefundApplyActivity.SubmitRefundTask task;
}
