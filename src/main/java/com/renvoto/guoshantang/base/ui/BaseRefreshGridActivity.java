/*
 * Activity base for a pull-to-refresh grid. onCreate looks up a PullToRefreshGridView with id
 * android.R.id.list, so that view must already be in the content view when this onCreate runs. It
 * sets pull, release and refreshing labels and enables pulling from the top only. Refresh states
 * are driven by messages to a GridRefreshHandler: message 0 calls setRefreshing and message 1
 * calls onRefreshComplete. The first onResume posts message 0 after 300 ms. The pull callbacks are
 * empty hooks that subclasses fill in.
 */
package com.renvoto.guoshantang.base.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renvoto.guoshantang.R;

public class BaseRefreshGridActivity extends BaseActionBarActivity
        implements PullToRefreshBase.OnRefreshListener2<GridView> {

    public GridView gridView;

    public PullToRefreshGridView refreshView;

    protected boolean pendingLoad;

    /**
     * Page numbering starts at 1, and currentPage begins there.
     */
    protected final int initialPage = 1;

    /**
     * 当前页
     */
    protected int currentPage = initialPage;

    /**
     * Stays true for the life of this instance, so only the first resume schedules the automatic
     * refresh.
     */
    protected boolean firstLoadDone = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshView = (PullToRefreshGridView)findViewById(android.R.id.list);
        ILoadingLayout loadingLayout = refreshView.getLoadingLayoutProxy();
        loadingLayout.setReleaseLabel(getString(R.string.refresh_release));
        loadingLayout.setRefreshingLabel(getString(R.string.refresh_loading));
        loadingLayout.setPullLabel(getString(R.string.refresh_pull_refresh));
        // Only pulling from the top is enabled, so the pull-up callback is not reached unless a
        // subclass changes the mode.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);

        // The inner GridView is exposed so subclasses can attach adapters and listeners to it
        // directly.
        gridView = refreshView.getRefreshableView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!firstLoadDone) {
            firstLoadDone = true;
            startRefreshDelayed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new GridRefreshHandler(this);

    protected void finishRefresh() {
        // Posting message 1 rather than calling onRefreshComplete directly lets callers end the
        // refresh from any thread; the view call then runs on the handler's thread.
        handler.sendEmptyMessage(1);
    }

    protected void finishRefreshDelayed(long millis) {
        handler.sendEmptyMessageDelayed(1, millis);
    }

    public void startRefreshDelayed() {
        // After 300 ms the handler receives message 0 and calls setRefreshing on refreshView.
        handler.sendEmptyMessageDelayed(0, 300);
    }
}
