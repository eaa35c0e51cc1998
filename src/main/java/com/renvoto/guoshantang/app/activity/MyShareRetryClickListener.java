/*
 * Click listener for a retry view that asks the my-share screen to load its data again.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

/**
 * 类说明：点击重新加载监听器
 */
class MyShareRetryClickListener implements View.OnClickListener {
    /**
     * Kept for as long as the listener stays attached to a view.
     */
    final MyShareActivity activity;

    MyShareRetryClickListener(MyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click reloads the share data.
        activity.loadData();
    }
}
