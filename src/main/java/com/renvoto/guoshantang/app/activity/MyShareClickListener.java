/*
 * Retry button for the share-profit screen: a click reloads data through the load task's owning
 * activity.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

/**
 * 类说明：点击重新加载监听器
 */
class MyShareClickListener implements View.OnClickListener {
    final MyShareActivity.LoadProfitTask loader;

    MyShareClickListener(MyShareActivity.LoadProfitTask loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.owner.loadData();
    }
}
