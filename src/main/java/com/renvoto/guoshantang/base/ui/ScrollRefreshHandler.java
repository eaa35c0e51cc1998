/*
 * Handler that maps message 0 to setRefreshing and message 1 to onRefreshComplete on the scroll
 * activity's refresh view; other codes are ignored.
 */
package com.renvoto.guoshantang.base.ui;

import android.os.Handler;
import android.os.Message;

class ScrollRefreshHandler extends Handler {
  final BaseRefreshScrollActivity activity;

  ScrollRefreshHandler(BaseRefreshScrollActivity activity)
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
