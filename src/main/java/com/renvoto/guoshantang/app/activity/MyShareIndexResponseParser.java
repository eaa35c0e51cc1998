/*
 * Parses the share index response. On success the tblShare object, if present, becomes a
 * ShareIndexEntity in obj; on other codes resultmessage is copied to obj when present. An empty
 * body changes nothing, and any parsing exception sets business_resultcode to BUSINESS_UNKNOWN.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.ShareIndexEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：获取分享结果解析类
 */
class MyShareIndexResponseParser implements ResultCallback {
    final MyShareIndexActivity.LoadShareIndexTask loader;

    MyShareIndexResponseParser(MyShareIndexActivity.LoadShareIndexTask loader) {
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
                        // tblShare is optional: a success without it leaves obj unchanged, so
                        // callers get a success code with no entity unless obj was set earlier.
                        if (json.has("tblShare")) {
                            httpResult.obj = JSON.parseObject(json.getString("tblShare"),
                                    ShareIndexEntity.class);
                        }
                        break;
                    default:
                        if (json.has("resultmessage")) {
                            httpResult.obj = json.getString("resultmessage");
                        }
                        break;
                }
            }
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
