/*
 * Fills an upload response's business code and message from its JSON body: resultcode goes to
 * business_resultcode and resultmessage to obj.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.text.TextUtils;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class ResponseResultParser implements ResultCallback {
    final ConsultationFaceActivity.UploadInquiryTask owner;

    ResponseResultParser(ConsultationFaceActivity.UploadInquiryTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(HttpResult result) {
        try {
            // An empty body leaves the result untouched. A body that is not JSON, or that lacks
            // either key, ends as BUSINESS_UNKNOWN even if resultcode was already stored.
            if(!TextUtils.isEmpty(result.result)) {
                JSONObject json = new JSONObject(result.result);
                result.business_resultcode = json.getInt("resultcode");
                result.obj = json.getString("resultmessage");
            }
        } catch (Exception e) {
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }

    }
}
