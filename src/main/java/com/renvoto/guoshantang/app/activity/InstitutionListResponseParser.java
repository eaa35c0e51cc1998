/*
 * Parses the institution list response. It sets business_resultcode from resultcode and, on
 * success, turns the listSchool array into a list of InstitutionEntity in obj. An empty body
 * leaves the HttpResult unchanged, and other codes leave obj alone. Any parsing exception,
 * including a success body without listSchool, sets the code to BUSINESS_UNKNOWN.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.InstitutionEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：机构列表结果解析类
 */
class InstitutionListResponseParser implements ResultCallback {
    final InstitutionListActivity.InstitutionLoadTask loader;

    InstitutionListResponseParser(InstitutionListActivity.InstitutionLoadTask loader) {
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
                        httpResult.obj = JSON.parseArray(json.getString("listSchool"),
                                InstitutionEntity.class);
                        break;
                }
            }
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
