/*
 * Handler for the list fragment that acts only on message 0, putting its refresh view into the
 * refreshing state; other codes are ignored.
 */
package com.renvoto.guoshantang.base.ui;

import android.os.Handler;
import android.os.Message;

class ListFragmentRefreshHandler extends Handler {
  final BaseRefreshListFragment fragment;

  ListFragmentRefreshHandler(BaseRefreshListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what) {
      case 0:
        fragment.refreshView.setRefreshing();
        break;
    }
  }
}
