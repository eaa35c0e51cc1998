/*
 * Parses the save-address response body into HttpResult in place. Only resultcode is read, into
 * business_resultcode, and result.obj is never set here.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class AddAddressResponseHandler implements ResultCallback {

	AddAddressResponseHandler(AddAddressActivity.SaveAddressTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result) {
        // An empty body skips parsing and leaves business_resultcode as it was. A malformed body
        // or a missing resultcode key makes the JSON calls throw, and the catch records
        // BUSINESS_UNKNOWN instead.
        try {
            if (!TextUtils.isEmpty(result.result)) {
                JSONObject json = new JSONObject(result.result);
                // 结果代码
                result.business_resultcode = json.getInt("resultcode");
            }
        } catch (Exception e) {
            // 转换发生异常
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            e.printStackTrace();
        }
    }
    
    private final AddAddressActivity.SaveAddressTask task;
}
