package com.renvoto.guoshantang.app.activity.shappingmall;

import android.view.View;

class GoodsDetailRetryListener implements View.OnClickListener {
    final GoodsDetailActivity.GoodsLoadTask callback;

    GoodsDetailRetryListener(GoodsDetailActivity.GoodsLoadTask callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Retry reloads the goods through the task's activity.
        callback.activity.loadGoodsInfo();
    }
}
