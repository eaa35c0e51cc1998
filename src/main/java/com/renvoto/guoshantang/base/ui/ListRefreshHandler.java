/*
 * Handler that maps message 0 to setRefreshing and message 1 to onRefreshComplete on the list
 * activity's refresh view; other codes are ignored.
 */
package com.renvoto.guoshantang.base.ui;

import android.os.Handler;
import android.os.Message;

class ListRefreshHandler extends Handler {
  final BaseRefreshListActivity activity;

  ListRefreshHandler(BaseRefreshListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what) {
      case 0:
        activity.refreshView.setRefreshing();
        break;
      case 1:
        activity.refreshView.onRefreshComplete();
    }
  }
}
