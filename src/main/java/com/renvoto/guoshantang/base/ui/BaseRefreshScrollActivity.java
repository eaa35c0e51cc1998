/*
 * Activity base for a pull-to-refresh scroll view, built like the list and grid variants but with
 * no separate reference to the inner ScrollView. onCreate finds a PullToRefreshScrollView with id
 * android.R.id.list, sets its labels, allows pulling from the top only, and registers the pull
 * callbacks. The first onResume posts message 0 to a ScrollRefreshHandler after 500 ms to start
 * refreshing, and message 1 completes it.
 */
package com.renvoto.guoshantang.base.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvoto.guoshantang.R;

public class BaseRefreshScrollActivity extends BaseActionBarActivity implements
        PullToRefreshBase.OnRefreshListener2<ScrollView> {

    public PullToRefreshScrollView refreshView;

    /**
     * Set on the first resume so that the automatic refresh is scheduled only once per instance.
     */
    protected boolean loaded = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must already hold this id when this onCreate runs, or the calls below
        // throw on null.
        refreshView = (PullToRefreshScrollView) findViewById(android.R.id.list);
        ILoadingLayout loadingLayout = refreshView.getLoadingLayoutProxy();
        loadingLayout.setReleaseLabel(getString(R.string.refresh_release));
        loadingLayout.setRefreshingLabel(getString(R.string.refresh_loading));
        loadingLayout.setPullLabel(getString(R.string.refresh_pull_refresh));
        // Top-only pulling means onPullDownToRefresh is the callback subclasses normally fill in.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!loaded) {
            loaded = true;
            startRefreshDelayed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new ScrollRefreshHandler(this);

    protected void finishRefresh() {
        handler.sendEmptyMessage(1);
    }

    protected void finishRefreshDelayed(long millis) {
        // Example: finishRefreshDelayed(800) keeps the refreshing indicator up for 800 ms before
        // message 1 completes it.
        handler.sendEmptyMessageDelayed(1, millis);
    }

    public void startRefreshDelayed() {
        // This variant waits 500 ms before message 0 calls setRefreshing, longer than the 300 ms
        // used by the list and grid variants.
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
