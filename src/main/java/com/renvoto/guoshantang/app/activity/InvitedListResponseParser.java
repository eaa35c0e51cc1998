/*
 * Parses the response that lists invited users or interview participants. On success listUser
 * becomes a list of InvitedBean in obj; on other codes obj takes resultmessage when present.
 */
package com.renvoto.guoshantang.app.activity;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.InvitedBean;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：获取邀请或参与面试的人结果解析类
 */
class InvitedListResponseParser implements ResultCallback {
    final InvitedListActivity.InvitedLoadTask loader;

    InvitedListResponseParser(InvitedListActivity.InvitedLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            // No empty-body check is made first, so an empty body throws in this constructor and
            // the catch turns it into BUSINESS_UNKNOWN.
            JSONObject json = new JSONObject(httpResult.result);
            httpResult.business_resultcode = json.getInt("resultcode");
            switch (httpResult.business_resultcode) {
                case ResultCodes.BUSINESS_OK:
                    httpResult.obj = JSON.parseArray(json.getString("listUser"), InvitedBean.class);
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
