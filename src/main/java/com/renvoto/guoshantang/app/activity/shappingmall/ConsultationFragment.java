/*
 * Pages through consultation answers in a list that can be pulled both ways. A pull down resets
 * pageIndex to 0 and replaces the adapter's answers, and a pull up increments it and appends.
 * loadData cancels any running ConsultationQueryTask before starting a new one. That task posts
 * pageNo = pageIndex + 1 and hands the parsed answer list to the adapter on the UI thread. It
 * rolls pageIndex back when a page is empty or fails, then ends the refresh. The header button
 * only shows a toast.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.AnswerBackObject;
import com.renvoto.guoshantang.base.ui.BaseRefreshListFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ConsultationFragment extends BaseRefreshListFragment {
	@ViewInject(R.id.consultationTest_lable)
	TextView labelView;

	@ViewInject(R.id.consultationTest_img)
	ImageView iconView;

	/**
	 * Set by loadData, read in handleResult: true replaces the adapter's answers, false appends to
	 * them.
	 */
	boolean isRefreshing;

	private ConsultationQueryTask queryTask;

	private ConsultationAdapter adapter;

	/**
	 * Zero-based; the request sends pageIndex + 1, so the first page is pageNo 1.
	 */
	private int pageIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_page1;
	}

	@Override
	public int getRefreshListViewId() {
		return R.id.fragment_page1_listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		firstLoadDone = false;
		this.activity = getActivity();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initView() {
		labelView.setText("问诊");
		iconView.setImageResource(R.drawable.icon_wenzhen);
		 adapter = new ConsultationAdapter(activity);
		listView.setAdapter(adapter);
		// BOTH turns on both pull directions, which map to onPullDownToRefresh and
		// onPullUpToRefresh.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setFooterDividersEnabled(true);

		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@OnClick(R.id.consultationTest_bt)
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.consultationTest_bt:
			ToastUtils.showToastText(activity, "问诊功能暂未开放");
			break;

		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is ignored; any RESULT_OK schedules a refresh through
		// startRefreshDelayed.
		if (resultCode == Activity.RESULT_OK) {
			startRefreshDelayed();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 0;
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; handleResult decrements it if the page is empty or
		// fails. Example: pageIndex 1 requests pageNo 2; if that page is empty, pageIndex goes
		// back to 1.
		pageIndex++;
		loadData(false);
	}

	private void loadData(boolean reload) {
		isRefreshing = reload;
		// A task cancelled with cancel(true) skips onPostExecute, so an older page cannot
		// overwrite a newer one.
		if (queryTask != null) {
			queryTask.cancel(true);
		}
		queryTask = new ConsultationQueryTask();
		queryTask.execute();
	}

	class ConsultationQueryTask extends AsyncTask<Void, Void, HttpResult> {

		@Override
		protected void onPreExecute() {
		}

		protected HttpResult query(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname", "wzAppInterface/queryResult");
			param.add("pageNo", String.valueOf(pageIndex + 1));
			return ApiRequest.request(activity, DeviceInfo.serverUrl, param, null, new QueryCallback(this));
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			return query(params);
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			handleResult(result);
		}

		protected void handleResult(HttpResult result) {
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {

				try {
					AnswerBackObject answerObjects = JSON.parseObject(result.result, AnswerBackObject.class);
					if (isRefreshing) {
						adapter.setAnswers(answerObjects.getAnswerObjectList());
					} else {
						// On append, an empty page with pageIndex > 0 rolls the counter back
						// instead of calling addAnswers. A non-empty page is appended.
						if (!StringUtils.isNotEmpty(answerObjects.getAnswerObjectList()) && pageIndex > 0) {
							pageIndex--;
						} else {
							adapter.addAnswers(answerObjects.getAnswerObjectList());
						}
					}
				} catch (Exception ex) {
					// A parse failure rolls the page back; on a refresh pageIndex is 0 and stays
					// 0.
					if (pageIndex > 0) {
						pageIndex--;
					}
				}

			} else {
				if (pageIndex > 0) {
					pageIndex--;
				}

				// A non-empty String in result.obj is shown directly; otherwise ResultCodes builds
				// the message from the two codes.
				if (result.obj != null && (result.obj instanceof String) && !TextUtils.isEmpty((String) result.obj)) {
					ToastUtils.showToastText(activity, (String) result.obj);
				} else {
					ToastUtils.showToastText(
							activity,
							ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode,
									null));
				}
			}

			// Called on every path, so the pull-to-refresh indicator is always dismissed.
			finishRefresh();

		}
	}
}
