/*
 * Parses the courier-tracking response into the shared HttpResult. It copies resultcode into
 * business_resultcode and, on success, turns the nested express.result string into an
 * ExpressDetailModel held in obj. Any parse failure, such as malformed JSON or a missing
 * resultcode, replaces the code with BUSINESS_UNKNOWN. An empty body leaves the HttpResult
 * untouched.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.model.ExpressDetailModel;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：快递查询结果解析类
 */
class ExpressDetailResponseParser implements ResultCallback {
    final ExpressDetailActivity.ExpressLoadTask loader;

    ExpressDetailResponseParser(ExpressDetailActivity.ExpressLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            if (!TextUtils.isEmpty(httpResult.result)) {
                JSONObject json = new JSONObject(httpResult.result);
                httpResult.business_resultcode = json.getInt("resultcode");
                switch (httpResult.business_resultcode) {
                    case ResultCodes.BUSINESS_OK:
                        // Both levels are optional, so a success without express or without result
                        // leaves obj as it was.
                        if (json.has("express")) {
                            JSONObject expJson = json.getJSONObject("express");
                            if (expJson.has("result")) {
                                httpResult.obj = JSON.parseObject(expJson.getString("result"),
                                        ExpressDetailModel.class);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
