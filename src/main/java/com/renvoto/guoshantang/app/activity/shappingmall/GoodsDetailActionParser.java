/*
 * Parses the praise reply for GoodsDetailActivity's PraiseTask into HttpResult, copying resultcode
 * to business_resultcode and resultmessage to obj.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class GoodsDetailActionParser implements ResultCallback {
    final GoodsDetailActivity.PraiseTask task;

    GoodsDetailActionParser(GoodsDetailActivity.PraiseTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        // There is no empty check here. A null or empty body throws inside the try and ends as
        // BUSINESS_UNKNOWN, with the fixed message 数据异常 in obj.
        try {
            JSONObject root = new JSONObject(httpResult.result);
            httpResult.business_resultcode = root
                    .getInt("resultcode");
            httpResult.obj = root.getString("resultmessage");
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            httpResult.obj = "数据异常";
        }
    }
}
