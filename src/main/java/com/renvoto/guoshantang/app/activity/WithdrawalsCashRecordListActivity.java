/*
 * Shows withdrawal records in a pull-to-refresh list under a labelled header row. A pull from the
 * top cancels any running RecordLoadTask and starts a new one, which fetches the records in the
 * background. Its onPostExecute then fills the adapter or shows an empty, failed or login prompt.
 * loadTask tracks at most one load at a time.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.WithdrawalsRecordAdapter;
import com.renvoto.guoshantang.base.ui.BaseRefreshListActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/**
 * 提现记录列表
 */
@ContentView(R.layout.activity_withdrawals_list)
public class WithdrawalsCashRecordListActivity extends BaseRefreshListActivity {
	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	@ViewInject(R.id.errorView)
	PromptLayout errorView;

	private WithdrawalsRecordAdapter adapter;
	private RecordLoadTask loadTask = null;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Refresh is allowed only by pulling from the top; there is no pull-up paging.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new WithdrawalsRecordAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		// Blank ColorDrawables hide the divider and the pressed-row selector.
		listView.setDivider(new ColorDrawable());
		listView.setSelector(new ColorDrawable());
		// The header is inflated without a parent, hence the InflateParams suppression, and its
		// four column text views are filled with label strings; as a header view it takes list
		// position 0.
		View headerView = LayoutInflater.from(this).inflate(R.layout.withdrawals_record_header, null);
		((TextView) headerView.findViewById(R.id.itemWithdrawalsRecord_account)).setText(R.string.withdrawals_record_account_label);
		((TextView) headerView.findViewById(R.id.itemWithdrawalsRecord_time)).setText(R.string.withdrawals_record_time_label);
		((TextView) headerView.findViewById(R.id.itemWithdrawalsRecord_monkey)).setText(R.string.withdrawals_record_cash_label);
		((TextView) headerView.findViewById(R.id.itemWithdrawalsRecord_state)).setText(R.string.withdrawals_record_state_label);
		listView.addHeaderView(headerView);
		titleView.setText(R.string.withdrawals_records);
	}

	@OnClick(R.id.commonTitleLayout_title)
	public void searchClick(View view) {
		switch (view.getId()) {
		case R.id.commonTitleLayout_title:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		cancelLoad();
		// The old task is cancelled before a new one is assigned, so a stale result does not
		// overwrite the list.
		loadTask = new RecordLoadTask();
		loadTask.execute();
	}

	/**
	 * Does not load directly; it asks the base class to start a delayed refresh.
	 */
	final void loadRecords() {
		startRefreshDelayed();
	}

	public void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	class RecordLoadTask extends AsyncTask<Void, Void, HttpResult> {
		/**
		 * Exposes the enclosing activity to the listeners that are handed this task.
		 */
		final WithdrawalsCashRecordListActivity activity = WithdrawalsCashRecordListActivity.this;

		private RecordLoadTask() {
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam requestParam = new HttpRequestParam();
			// The request carries only the method name; WithdrawalsRecordParser turns the response
			// into the HttpResult that onPostExecute reads.
			requestParam.add("methodname", "wzAppInterface/queryTblWithdrawCash");
			return ApiRequest.request(WithdrawalsCashRecordListActivity.this, DeviceInfo.serverUrl, requestParam, null, new WithdrawalsRecordParser(this));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(HttpResult httpResult) {
			// The refresh indicator is finished first, so it stops on every outcome.
			finishRefresh();
			if (httpResult.business_resultcode == ResultCodes.BUSINESS_OK) {
				List records = (List) httpResult.obj;
				adapter.setItems(records);
				// An OK reply with no records shows the empty-records prompt, whose listener is
				// given this task.
				if (adapter.isEmpty()) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setPromptLayout(R.layout.error_empty_withdrawals_record, new WithdrawalsRecordReloadClickListener(this));
				} else {
					errorView.setVisibility(View.GONE);
				}
			} else {
				errorView.setVisibility(View.VISIBLE);
				// Any non-OK code shows the request-failed prompt; LOGIN_TIMEOUT also opens
				// LoginActivity, and any other code toasts obj, which is cast to String and
				// skipped when null or empty.
				errorView.setPromptLayout(R.layout.error_request_fail, new WithdrawalsRecordHideClickListener(this));
				if (httpResult.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
					startActivity(new Intent(WithdrawalsCashRecordListActivity.this, LoginActivity.class));
				} else {
					String msg = (String) httpResult.obj;
					if (!TextUtils.isEmpty(msg)) {
						ToastUtils.showToastText(WithdrawalsCashRecordListActivity.this, msg);
					}
				}
			}
		}
	}
}
