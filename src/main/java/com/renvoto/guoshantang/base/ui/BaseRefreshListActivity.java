/*
 * Activity base for a pull-to-refresh list that matches the grid variant step by step, with a
 * ListView in place of the grid. onCreate finds a PullToRefreshListView with id android.R.id.list,
 * sets its labels, allows pulling from the top only, and registers this activity for the pull
 * callbacks. The first onResume posts message 0 after 300 ms to a ListRefreshHandler, which calls
 * setRefreshing. finishRefresh and finishRefreshDelayed post message 1, which calls
 * onRefreshComplete. Subclasses supply the loading in the empty pull callbacks.
 */
package com.renvoto.guoshantang.base.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvoto.guoshantang.R;

public class BaseRefreshListActivity extends BaseActionBarActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    protected ListView listView;

    protected PullToRefreshListView refreshView;

    protected boolean pendingLoad;

    /**
     * The first page number; currentPage starts here and subclasses reset it to this value on a
     * full reload.
     */
    protected final int initialPage = 1;

    /**
     * 当前页
     */
    protected int currentPage = initialPage;

    /**
     * Keeps later resumes, such as returning from another activity, from scheduling another
     * automatic refresh.
     */
    protected boolean firstLoadDone = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup depends on a content view holding this id at the time this onCreate runs;
        // otherwise the label calls below throw on null.
        refreshView = (PullToRefreshListView) findViewById(android.R.id.list);
        ILoadingLayout loadingLayout = refreshView.getLoadingLayoutProxy();
        loadingLayout.setReleaseLabel(getString(R.string.refresh_release));
        loadingLayout.setRefreshingLabel(getString(R.string.refresh_loading));
        loadingLayout.setPullLabel(getString(R.string.refresh_pull_refresh));
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);

        // listView is the inner view that actually scrolls inside the pull-to-refresh wrapper.
        listView = refreshView.getRefreshableView();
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new ListRefreshHandler(this);

    protected void finishRefresh() {
        handler.sendEmptyMessage(1);
    }

    protected void finishRefreshDelayed(long millis) {
        // Example: finishRefreshDelayed(1000) leaves the refreshing indicator up for one more
        // second before message 1 closes it.
        handler.sendEmptyMessageDelayed(1, millis);
    }

    public void startRefreshDelayed() {
        // A 300 ms delay before message 0 triggers setRefreshing; repeated calls queue repeated
        // messages because nothing is removed first.
        handler.sendEmptyMessageDelayed(0, 300);
    }

}
