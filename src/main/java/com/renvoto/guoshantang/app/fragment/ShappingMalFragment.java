/*
 * Shows the shopping mall goods as a paged grid inside a pull-to-refresh scroll view. Pulling down
 * reloads page firstPage and replaces the grid. Pulling up fetches the page after currentPage and
 * appends it, each time through a GoodsQueryTask that cancels any earlier one. A RefreshHandler
 * message posted 400 ms after creation puts the scroll view into its refreshing state, and grid
 * taps open the goods detail page through BookItemClickListener.
 */
package com.renvoto.guoshantang.app.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.BookGridAdapter;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.renvoto.guoshantang.base.ui.BaseFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/**
 * ShappingFragMent
 * 
 */
public class ShappingMalFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/**
	 * Package-visible so BookItemClickListener can look up the tapped item by position.
	 */
	BookGridAdapter goodsAdapter;

	/**
	 * Package-visible so RefreshHandler can call setRefreshing on it.
	 */
	@ViewInject(R.id.shappingfg_scroll)
	PullToRefreshScrollView scrollView;
	@ViewInject(R.id.shapping_title_rightv)
	private TextView titleRightView;

	@ViewInject(R.id.shappingfg_gv)
	private NoScrollGridView gridView;

	@ViewInject(R.id.fragmentBookshlef_emptyView)
	private View emptyView;
	private GoodsQueryTask queryTask = null;
	/**
	 * Last page loaded successfully; 0 until the first load, and only updated on success.
	 */
	private int currentPage = 0;
	int firstPage = 1;

	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new RefreshHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.shappingfragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initRefresh();
		goodsAdapter = new BookGridAdapter(activity);
		gridView.setAdapter(goodsAdapter);
		gridView.setSelector(new ColorDrawable());
		gridView.setOnItemClickListener(new BookItemClickListener(this));

		titleRightView.setOnClickListener(new MyOrderEntryClickListener(this));

		// RefreshHandler handles message 0 here 400 ms later, after the adapter and listeners
		// above are in place.
		refreshHandler.sendEmptyMessageDelayed(0, 400);
	}

	private void initRefresh() {

		ILoadingLayout loadingLayoutProxy = scrollView.getLoadingLayoutProxy();
		loadingLayoutProxy.setReleaseLabel(getString(R.string.refresh_release));
		loadingLayoutProxy.setRefreshingLabel(getString(R.string.refresh_loading));
		loadingLayoutProxy.setPullLabel(getString(R.string.refresh_pull_refresh));
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		cancelQuery();
		queryTask = new GoodsQueryTask(firstPage, false);
		queryTask.execute();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		cancelQuery();
		// With an empty grid there is no page to follow, so the pull-up loads firstPage;
		// otherwise, after page 2, the request is for page 3.
		if (goodsAdapter.getCount() == 0) {
			queryTask = new GoodsQueryTask(firstPage, true);
			queryTask.execute();
		} else {
			queryTask = new GoodsQueryTask(currentPage + 1, true);
			queryTask.execute();
		}
	}

	/**
	 * 显示推荐的商品
	 */
	@SuppressLint("NewApi")
	private void showGoods(List<BookEntity> goods, boolean append) {

		int numColumns = gridView.getNumColumns();
		int parentWidth = gridView.getWidth();
		int horizontalSpace = gridView.getHorizontalSpacing();

		// Column width from the grid's own metrics, used as the image height so images are as tall
		// as a column is wide: a 1080 px grid with 2 columns and 20 px spacing gives (1080 - 20) /
		// 2 = 530.
		int imageLen = (parentWidth - (numColumns - 1) * horizontalSpace) / numColumns;

		Log.e("推荐", numColumns + "/" + parentWidth + "/" + horizontalSpace + "/" + imageLen);
		goodsAdapter.setFixedHeight(true);
		goodsAdapter.setImageHeight(imageLen);
		// A pull-up appends the next page; any other load replaces the grid items.
		if (append) {
			goodsAdapter.addItems(goods);
		} else {
			goodsAdapter.setItems(goods);
		}
		gridView.setAdapter(goodsAdapter);
	}

	/**
	 * Cancels with interruption and drops the reference, so at most one goods query is kept; both
	 * pull callbacks call this first.
	 */
	public void cancelQuery() {
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
	}

	/**
	 * 完成刷新
	 */
	protected void finishRefresh() {

		scrollView.onRefreshComplete();
	}

	class GoodsQueryTask extends AsyncTask<Void, Void, HttpResult> {
		private int pageNo;
		private boolean append;

		public GoodsQueryTask(int pageNo, boolean append) {
			this.pageNo = pageNo;
			this.append = append;
		}

		@Override
		protected HttpResult doInBackground(Void... params) {

			HttpRequestParam param = new HttpRequestParam();
			param.add("pageNo", String.valueOf(pageNo));
			param.add("methodname", "wzAppInterface/getGoodsInfo");

			return ApiRequest.request(activity, DeviceInfo.serverUrl, param, null,
					new ShoppingMallResponseHandler(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {

			finishRefresh();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				@SuppressWarnings("unchecked")
				List<BookEntity> goods = (List<BookEntity>) result.obj;
				// currentPage moves only on success, so a failed pull-up asks for the same next
				// page again.
				currentPage = pageNo;
				showGoods(goods, append);
			} else {
				// Failures only show the generic text from ResultCodes; no server message or login
				// redirect is handled here.
				ToastUtils.showToastText(activity, ResultCodes.getErrorMessage(result.resultcode,
						result.business_resultcode, null));
			}
		}

	}

}
