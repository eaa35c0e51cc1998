/*
 * Handler that turns message codes into calls on the grid activity's refresh view: 0 starts the
 * refreshing state, 1 completes it, and other codes are ignored.
 */
package com.renvoto.guoshantang.base.ui;

import android.os.Handler;
import android.os.Message;

class GridRefreshHandler extends Handler {
  final BaseRefreshGridActivity activity;

  GridRefreshHandler(BaseRefreshGridActivity activity)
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
        break;
    }
  }
}
