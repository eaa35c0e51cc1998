/*
 * Shows course categories in two grids, loaded from the server through a scroll view that
 * refreshes on pull-down. The first four categories go to a large grid and the rest to a small
 * one. initViews wires both adapters and their click listeners, then posts a delayed message to
 * the handler. Every query cancels the one before it, and the task's result ends the refresh and
 * then either fills the grids or shows an error. Tapping the title's right button opens search,
 * and openCourseList builds a course-list screen from a category's id and name.
 */
package com.renvoto.guoshantang.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.CourseListActivity;
import com.renvoto.guoshantang.app.activity.SearchActivity;
import com.renvoto.guoshantang.app.adapter.CatelogAdapter;
import com.renvoto.guoshantang.app.bean.CatelogEntity;
import com.renvoto.guoshantang.base.ui.BaseFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

public class ClassifyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

	@ViewInject(R.id.fragmentClassify_scroll)
	PullToRefreshScrollView scrollView; 
	
	@ViewInject(R.id.fragmentClassify_bigGv)
	private NoScrollGridView bigGridView;
	
	@ViewInject(R.id.fragmentClassify_smallGv)
	private NoScrollGridView smallGridView;
	
	CatelogAdapter bigAdapter;
	CatelogAdapter smallAdapter;
    
	private ClassifyQueryTask loadTask;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ClassifyRefreshHandler(this);
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_classify;
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		bigAdapter = new CatelogAdapter(activity);
		// The same adapter class runs in two modes: big for the top grid and small for the rest.
		bigAdapter.setBigMode(true);
		smallAdapter = new CatelogAdapter(activity);
		smallAdapter.setBigMode(false);
		
		bigGridView.setAdapter(bigAdapter);
		smallGridView.setAdapter(smallAdapter);
		
		ILoadingLayout headLoadLayout = scrollView.getLoadingLayoutProxy();
		headLoadLayout.setReleaseLabel(getString(R.string.refresh_release));
		headLoadLayout.setRefreshingLabel(getString(R.string.refresh_loading));
		headLoadLayout.setPullLabel(getString(R.string.refresh_pull_refresh));
		
		// Only the pull from the top is enabled, so pull-up does not trigger, and
		// onPullUpToRefresh stays empty.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(this);
		
		bigGridView.setOnItemClickListener(new ClassifyCategoryClickListener(this));
		smallGridView.setOnItemClickListener(new ClassifySecondaryClickListener(this));
		
		// This call comes last, after the views and listeners are set up.
		scheduleRefresh();
	}
	
	void openCourseList(CatelogEntity catelog) {
		// The course-list intent is built from the category's id and name.
		startActivity(CourseListActivity.newIntent(activity, catelog.getId(), catelog.getName()));
	}
	
	@OnClick({R.id.classifyTitleLayout_rightBtn})
	public void classifyClick(View view) {
		switch (view.getId()) {
		// Only the right title button is bound; any other id falls through to default.
		case R.id.classifyTitleLayout_rightBtn:
			startActivity(SearchActivity.createIntent(activity));
			break;

		default:
			break;
		}
	}
	
	private void showCategories(List<CatelogEntity> items) {
		if (items != null) {
			int size = items.size();
			// For example, 3 items all go to the big grid and the small grid is cleared, while 7
			// items put indices 0–3 in the big grid and 4–6 in the small one. subList returns
			// views of the given list, not copies. A null list leaves both grids as they were.
			if (size <= 4) {
				bigAdapter.setItems(items);
				smallAdapter.setItems(null);
			}else {
				List<CatelogEntity> firstItems = items.subList(0, 4);
				List<CatelogEntity> secondItems = items.subList(4, size);
				bigAdapter.setItems(firstItems);
				smallAdapter.setItems(secondItems);
			}
		}
	}
	
	protected void finishRefresh() {
		scrollView.onRefreshComplete();
	}
	
	protected void scheduleRefresh() {
		// The message has what set to 0 and is delivered after 300 ms.
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		queryData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {}

	public void queryData() {
		// This cancels the same way cancelQuery does and then starts a fresh task, so only the
		// latest pull updates the grids.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new ClassifyQueryTask();
		loadTask.execute();
	}
	
	public void cancelQuery() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	class ClassifyQueryTask extends AsyncTask<Void, Void, HttpResult> {
	
		/**
		 * The constructor is private, but the enclosing fragment can still create the task, as
		 * queryData does.
		 */
		private ClassifyQueryTask() {}

		@Override
		protected HttpResult doInBackground(Void... nothings) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname", "wzAppInterface/getCourseCategory");
			return ApiRequest.request(activity, DeviceInfo.serverUrl,	param, null, new ClassifyResponseHandler(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			// Ends the pull animation for both outcomes.
			finishRefresh();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// result.obj is cast without a check, so it must be a list of CatelogEntity.
				List<CatelogEntity> items = (List<CatelogEntity>)result.obj;
				showCategories(items);
			} else {
				// The error text is built from both the transport code and the business code.
				ToastUtils.showToastText(activity, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
			}
		}
	}
}
