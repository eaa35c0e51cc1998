/*
 * Parses the institution detail response. On success it builds an InstitutionEntity from the
 * school object, attaches the course array from listCourse and stores the entity in obj. Any
 * exception during parsing sets business_resultcode to BUSINESS_UNKNOWN. Other codes leave obj
 * untouched, and an empty body changes nothing.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.InstitutionEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：机构详情页结果解析类
 */
class InstitutionDetailResponseParser implements ResultCallback {
    final InstitutionDetailActivity.DetailLoadTask loader;

    InstitutionDetailResponseParser(InstitutionDetailActivity.DetailLoadTask loader) {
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
                        InstitutionEntity institution = JSON.parseObject(
                                json.getString("school"), InstitutionEntity.class);
                        // Courses come from a field beside school, not inside it, so they are
                        // parsed separately and set onto the entity; a missing listCourse throws
                        // and makes the whole result unknown.
                        institution.setListCourse(JSON.parseArray(
                                json.getString("listCourse"), CourseDetail.class));
                        httpResult.obj = institution;
                        break;
                }
            }
        } catch (Exception e) {
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
}
