/*
 * Parses the withdrawal submission response into HttpResult. resultcode becomes
 * business_resultcode. For every code, resultmessage, when present, becomes result.obj, so a
 * successful withdrawal can also carry a message for the user.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class WithdrawalResponseHandler implements ResultCallback {

    WithdrawalResponseHandler(AccountWithdrawalsActivity.WithdrawalSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result) {
        try {
            // An empty or non-JSON body makes this throw. The catch records BUSINESS_UNKNOWN,
            // leaves obj untouched and prints nothing.
            JSONObject json = new JSONObject(result.result);
            // 结果代码
            result.business_resultcode = json.getInt("resultcode");
            // A missing resultmessage leaves obj with its previous value in either branch, so
            // callers should not assume obj is set.
            switch (result.business_resultcode) {
                case ResultCodes.BUSINESS_OK:
                    if (json.has("resultmessage")) {
                        result.obj = json.getString("resultmessage");
                    }
                    break;
                default:
                    if (json.has("resultmessage")) {
                        result.obj = json.getString("resultmessage");
                    }
                    break;
            } // switch
        } catch (Exception e) {
            // 转换发生异常
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }

    private final AccountWithdrawalsActivity.WithdrawalSubmitTask task;
}
