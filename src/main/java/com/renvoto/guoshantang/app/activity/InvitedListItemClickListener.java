/*
 * Listens for item clicks on the invited-user list; the handler only shifts the received position
 * down by one in its local parameter.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 类说明：点击列表项
 */
class InvitedListItemClickListener implements AdapterView.OnItemClickListener {
    final InvitedListActivity activity;

    InvitedListItemClickListener(InvitedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - 1;
    }
}
