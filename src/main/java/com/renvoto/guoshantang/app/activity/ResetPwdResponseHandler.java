/*
 * Parses the password-reset response into HttpResult. business_resultcode comes from resultcode.
 * For any code other than BUSINESS_OK, result.obj is set from resultmessage.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class ResetPwdResponseHandler implements ResultCallback {

    ResetPwdResponseHandler(ResetPwdActivity.ResetPwdTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result) {
        try {
            // There is no empty check before parsing, so an empty or non-JSON body makes this
            // constructor throw and ends in the catch as BUSINESS_UNKNOWN.
            JSONObject json = new JSONObject(result.result);
            // 结果代码
            result.business_resultcode = json.getInt("resultcode");
            switch (result.business_resultcode) {
            case ResultCodes.BUSINESS_OK:
                break;
            default:
                // getString throws when resultmessage is absent, so a non-OK response without a
                // message is reported as BUSINESS_UNKNOWN rather than its own code.
                result.obj = json.getString("resultmessage");
                break;
            } // switch
        } catch (Exception e) {
            // 转换发生异常
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            e.printStackTrace();
        }
    }
    
    private final ResetPwdActivity.ResetPwdTask task;
}
