/*
 * Parses the goods detail reply for GoodsLoadTask. On BUSINESS_OK it builds a BookEntity from the
 * goods field with fastjson, attaches the listRecommend entries when that key exists, and puts the
 * book in obj. Any other code copies resultmessage into obj when present.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.renvoto.guoshantang.app.bean.RelateRecommendEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class GoodsDetailQueryParser implements ResultCallback {
    final GoodsDetailActivity.GoodsLoadTask task;

    GoodsDetailQueryParser(GoodsDetailActivity.GoodsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        try {
            JSONObject root = new JSONObject(httpResult.result);
            httpResult.business_resultcode = root
                    .getInt("resultcode");
            switch (httpResult.business_resultcode) {
                case ResultCodes.BUSINESS_OK:
                    BookEntity book = JSON.parseObject(
                            root.getString("goods"), BookEntity.class);
                    // The null check covers a goods value that fastjson turns into no object. In
                    // that case obj ends up null even though the code is BUSINESS_OK.
                    if (book != null && root.has("listRecommend")) {
                        book.setListRecommend(JSON.parseArray(
                                root.getString("listRecommend"),
                                RelateRecommendEntity.class));
                    }

                    httpResult.obj = book;
                    break;
                default:
                    if (root.has("resultmessage"))
                        httpResult.obj = root
                                .getString("resultmessage");
                    break;
            }
        } catch (Exception e) {
            // A missing goods key, malformed goods text or a malformed recommendation list all
            // land here. The code becomes BUSINESS_UNKNOWN, and obj keeps whatever it held before,
            // because it is assigned only after parsing succeeds.
            httpResult.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
            e.printStackTrace();
        }
    }
}
