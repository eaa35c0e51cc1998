/*
 * Click listener for a retry view that asks the invited-list screen to load its data again.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

/**
 * 类说明：点击重新加载监听器
 */
class InvitedListRetryClickListener implements View.OnClickListener {
    /**
     * Kept for as long as the listener stays attached to a view.
     */
    final InvitedListActivity activity;

    InvitedListRetryClickListener(InvitedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click reloads the invited list data.
        activity.loadData();
    }
}
