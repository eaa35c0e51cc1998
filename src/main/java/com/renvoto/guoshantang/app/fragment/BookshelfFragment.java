/*
 * Shows the bookshelf as a paged list that loads through pull-to-refresh in both directions.
 * Pulling down fetches page 1 and replaces the items, while pulling up fetches the page after the
 * last one loaded and appends it. Each pull cancels the running query first, so at most one task
 * runs. lastPage records the page number of the last successful load.
 */
package com.renvoto.guoshantang.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.RelateRecommendAdapter;
import com.renvoto.guoshantang.base.ui.BaseRefreshListFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

public class BookshelfFragment extends BaseRefreshListFragment{

	@ViewInject(R.id.fragmentBookshlef_emptyView)
	private View emptyView;
	
	RelateRecommendAdapter adapter;

	private BookshelfQueryTask loadTask = null;
	/**
	 * Page numbers start at 1.
	 */
	private int lastPage = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_bookshelf;
	}

	
	@Override
	public int getRefreshListViewId() {
		return android.R.id.list;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Mode BOTH lets both onPullDownToRefresh and onPullUpToRefresh fire.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new RelateRecommendAdapter(activity);
		listView.setDivider(new ColorDrawable());
        listView.setSelector(new ColorDrawable());
		refreshView.setAdapter(adapter);
		refreshView.setOnItemClickListener(new BookshelfItemClickListener(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		cancelQuery();
		loadTask = new BookshelfQueryTask(1, false);
		loadTask.execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		cancelQuery();
		// An empty list has no page to follow, so page 1 is fetched, though it is still appended.
		// For example, lastPage 3 with items shown requests page 4.
		if (adapter.getCount() == 0) {
			loadTask = new BookshelfQueryTask(1, true);
			loadTask.execute();
		} else {
			loadTask = new BookshelfQueryTask(lastPage + 1, true);
			loadTask.execute();
		}
	}

	public void cancelQuery() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	class BookshelfQueryTask extends AsyncTask<Void, Void, HttpResult> {
        private int pageNo;
        private boolean loadMore;
        public BookshelfQueryTask(int pageNo, boolean isLoadMore) {
        	this.pageNo = pageNo;
        	this.loadMore = isLoadMore;
        }
        @Override
        protected HttpResult doInBackground(Void... nothings) {
            HttpRequestParam param = new HttpRequestParam();
            param.add("pageNo", String.valueOf(pageNo));
			param.add("methodname", "wzAppInterface/getGoodsInfo");
			return ApiRequest.request(activity, DeviceInfo.serverUrl,
					param, null, new BookshelfResponseHandler(this));
        }

        @Override
        protected void onPostExecute(HttpResult result) {
        	// The refresh indicator is stopped first, on success and failure alike.
        	finishRefresh();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
            	List items = (List) result.obj;
            	adapter.updateImageHeight(listView);
            	if (loadMore) {
            		adapter.addItems(items);
            		// lastPage moves to pageNo even when that page is empty. An empty appended
            		// page shows the last-page notice.
            		lastPage = pageNo;
            		if(!CollectionUtil.isNotEmpty(items)) {
	        			ToastUtils.showToastRes(activity, R.string.already_last_page);
	        		}
            	} else {
            		// A pull-down always asks for page 1, so it replaces all items and lastPage
            		// returns to 1.
            		adapter.setItems(items);
            		lastPage = pageNo;
            	}
        		listView.setEmptyView(emptyView);
            } else {
            	// On failure the current items stay, and a message built from both result codes is
            	// shown.
            	ToastUtils.showToastText(activity, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
            }
        }

    }

}
