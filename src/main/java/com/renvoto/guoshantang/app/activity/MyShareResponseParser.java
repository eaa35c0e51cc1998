/*
 * Parses the share-profit response. On success the whole body, not a nested field, is mapped onto
 * MyShareBean; on other codes resultmessage is copied to obj when present.
 */
package com.renvoto.guoshantang.app.activity;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.MyShareBean;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：获取分享收益结果解析类
 */
class MyShareResponseParser implements ResultCallback {
    final MyShareActivity.LoadProfitTask loader;

    MyShareResponseParser(MyShareActivity.LoadProfitTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            // No empty-body check is made first, so an empty body throws in this constructor and
            // ends as BUSINESS_UNKNOWN, like any other parsing exception.
            JSONObject json = new JSONObject(httpResult.result);
            httpResult.business_resultcode = json.getInt("resultcode");
            switch (httpResult.business_resultcode) {
                case ResultCodes.BUSINESS_OK:
                    httpResult.obj = JSON.parseObject(httpResult.result, MyShareBean.class);
                    break;
                default:
                    if (json.has("resultmessage")) {
                        httpResult.obj = json.getString("resultmessage");
                    }
                    break;
            }
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
