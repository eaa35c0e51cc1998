/*
 * Fragment base for a pull-to-refresh list that is found inside the inflated root through the
 * subclass's getRefreshListViewId. The first automatic refresh depends on visibility: onResume
 * schedules it only when the fragment is visible, and setUserVisibleHint schedules one whenever
 * the fragment becomes visible after firstLoadDone is set. Scheduled refreshes go through a
 * ListFragmentRefreshHandler, which acts only on message 0 by calling setRefreshing. finishRefresh
 * calls onRefreshComplete directly instead of posting a message.
 */
package com.renvoto.guoshantang.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvoto.guoshantang.R;

public abstract class BaseRefreshListFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    protected ListView listView;
    public PullToRefreshListView refreshView;
    protected boolean pendingLoad;
    protected ILoadingLayout loadingLayout;

    protected final int initialPage = 1;

    protected int currentPage = initialPage;

    protected boolean firstLoadDone = false;

    /**
     * 0 is not a valid layout resource, so inflation in onCreateView works only when a subclass
     * overrides this.
     */
    protected int getLayoutId() {
        return 0;
    }

    public abstract int getRefreshListViewId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        // Relies on onCreateView having set rootView; if the id is not found this returns null and
        // the label setup below throws.
        refreshView = (PullToRefreshListView) findView(getRefreshListViewId());
        loadingLayout = refreshView.getLoadingLayoutProxy();
        loadingLayout.setReleaseLabel(getString(R.string.refresh_release));
        loadingLayout.setRefreshingLabel(getString(R.string.refresh_loading));
        loadingLayout.setPullLabel(getString(R.string.refresh_pull_refresh));
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(this);

        listView = refreshView.getRefreshableView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example in a pager: an off-screen page resumes hidden, so firstLoadDone becomes true
        // without a refresh; when the user swipes to it, setUserVisibleHint(true) schedules the
        // refresh.
        if (getUserVisibleHint()) {
            if (!firstLoadDone) {
                firstLoadDone = true;
                startRefreshDelayed();
            }
        } else {
            firstLoadDone = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every later change to visible refreshes again, not just the first. Before onResume runs,
        // firstLoadDone is false, so nothing is scheduled while refreshView may still be null.
        if (isVisibleToUser && firstLoadDone) {
            startRefreshDelayed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new ListFragmentRefreshHandler(this);

    protected void finishRefresh() {
        // Called directly rather than through the handler, so callers must be on the UI thread.
        refreshView.onRefreshComplete();
    }

    public void startRefreshDelayed() {
        // Dropping a pending message first merges rapid calls into one refresh, 300 ms after the
        // last call.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 300);
    }
}
