/*
 * Click handler for a retry control that runs the goods load again through the activity held by
 * GoodsLoadTask.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.view.View;

class GoodsDetailRetryListener implements View.OnClickListener {
    final GoodsDetailActivity.GoodsLoadTask task;

    GoodsDetailRetryListener(GoodsDetailActivity.GoodsLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Retry reloads the goods through the task's activity.
        task.activity.loadGoodsInfo();
    }
}
