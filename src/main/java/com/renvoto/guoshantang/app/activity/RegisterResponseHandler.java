/*
 * Parses the registration response into HttpResult. resultcode becomes business_resultcode. For
 * any code other than BUSINESS_OK, resultmessage, when present, is stored in result.obj for
 * display. Success leaves obj as it was.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class RegisterResponseHandler implements ResultCallback {

    RegisterResponseHandler(RegisterActivity.RegisterTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result) {
        try {
            // An empty body leaves the HttpResult unchanged. Invalid JSON or a missing resultcode
            // key is caught, the exception is printed, and the code becomes BUSINESS_UNKNOWN.
            if (!TextUtils.isEmpty(result.result)) {
                JSONObject json = new JSONObject(result.result);
                // 结果代码
                result.business_resultcode = json.getInt("resultcode");
                switch (result.business_resultcode) {
                case ResultCodes.BUSINESS_OK:
                    break;
                default:
                    if (json.has("resultmessage")) {
                        result.obj = json.getString("resultmessage");
                    }
                    break;
                } // switch
            }
        } catch (Exception e) {
            // 转换发生异常
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            e.printStackTrace();
        }
    }
    
    private final RegisterActivity.RegisterTask task;
}
