/*
 * Parses the search response into HttpResult. business_resultcode comes from resultcode.
 * result.obj becomes the server message for BUSINESS_FAILED, or a SearchModel built from the whole
 * body for BUSINESS_OK.
 */
package com.renvoto.guoshantang.app.activity;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.model.SearchModel;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class SearchResponseHandler implements ResultCallback {

    SearchResponseHandler(SearchActivity.SearchTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult result) {
        try {
            // Any parse failure, including an empty body, ends in the catch as BUSINESS_UNKNOWN
            // without printing the exception.
            JSONObject json = new JSONObject(result.result);
            // 结果代码
            result.business_resultcode = json.getInt("resultcode");
            // Codes other than BUSINESS_FAILED and BUSINESS_OK match no case, so obj keeps its
            // previous value.
            switch (result.business_resultcode) {
            case ResultCodes.BUSINESS_FAILED:
                // 获取失败，读取错误提示信息
                if (json.has("resultmessage")) {
                    result.obj = json.getString("resultmessage");
                }
                break;
            case ResultCodes.BUSINESS_OK:
                // 获取成功
                result.obj = JSON.parseObject(result.result, SearchModel.class);
                break;
            } // switch
        } catch (Exception e) {
            // 转换发生异常
            result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
        }
    }
    
    private final SearchActivity.SearchTask task;
}
