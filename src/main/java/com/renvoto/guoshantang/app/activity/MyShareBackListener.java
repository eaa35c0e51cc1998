package com.renvoto.guoshantang.app.activity;

import android.view.View;

/**
 * 类说明：点击重新加载监听器
 */
class MyShareBackListener implements View.OnClickListener {
    final MyShareActivity activity;

    MyShareBackListener(MyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click reloads the share data.
        activity.loadData();
    }
}
