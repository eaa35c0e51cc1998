/*
 * Parses the certificate query response. resultcode goes to business_resultcode; on success
 * listCertificate becomes a list of CertificationEntity in obj, and on other codes resultmessage
 * goes into obj when present. An empty body leaves the HttpResult as it was. Any parsing
 * exception, such as a success body without listCertificate, sets BUSINESS_UNKNOWN.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.CertificationEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

/**
 * 类说明：证书查询结果解析类
 */
class MyCertificateResponseParser implements ResultCallback {
    final MyCertificateActivity.CertificateQueryTask loader;

    MyCertificateResponseParser(MyCertificateActivity.CertificateQueryTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            if (!TextUtils.isEmpty(httpResult.result)) {
                JSONObject json = new JSONObject(httpResult.result);
                httpResult.business_resultcode = json.getInt("resultcode");
                switch (httpResult.business_resultcode) {
                    // obj thus holds a list on success but a String or its earlier value
                    // otherwise, so callers must check the code before casting.
                    case ResultCodes.BUSINESS_OK:
                        httpResult.obj = JSON.parseArray(json.getString("listCertificate"),
                                CertificationEntity.class);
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
