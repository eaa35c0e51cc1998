/*
 * Lists the friends the current user has invited. Each pull-down refresh replaces any running
 * InvitedLoadTask, whose result either fills the adapter or replaces the list with an error prompt
 * that offers a retry. A not-logged-in reply clears the list, resets the base class's paging state
 * and opens the login screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.InvitedAdapter;
import com.renvoto.guoshantang.app.bean.InvitedBean;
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
 * 已邀请好友列表
 */
@ContentView(R.layout.activity_invited_list)
public class InvitedListActivity extends BaseRefreshListActivity {

	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	@ViewInject(R.id.emptyView)
	private PromptLayout emptyView;
	@ViewInject(R.id.errorView)
	private PromptLayout errorView;
	private InvitedLoadTask loadTask = null;
	private InvitedAdapter invitedAdapter;
	private List<InvitedBean> invitedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		invitedAdapter = new InvitedAdapter(this);
		listView.setAdapter(invitedAdapter);
		listView.setOnItemClickListener(new InvitedListItemClickListener(this));
	}

	@OnClick(value = { R.id.commonTitleLayout_title })
	public void searchClick(View view) {
		// Every registered click closes the screen; here that is only the title text.
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		cancelTask();
		loadTask = new InvitedLoadTask();
		loadTask.execute();
	}

	class InvitedLoadTask extends
			AsyncTask<Void, Void, HttpResult> {

		private InvitedLoadTask() {
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			// Only the method name is sent, so the request has no page number.
			param.add("methodname", "wzAppInterface/getShareUser");

			return ApiRequest.request(InvitedListActivity.this, DeviceInfo.serverUrl, param, null,
					new InvitedListResponseParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			finishRefresh();
			// On success the list is shown and the empty view is attached for a zero-length
			// result. Any error prompt left from an earlier failure is hidden.
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				invitedList = (List<InvitedBean>)result.obj;
				invitedAdapter.setItems(invitedList);
				listView.setEmptyView(emptyView);
				errorView.setVisibility(View.GONE);
			} else {
				// On failure the error prompt, with its retry action, takes the place of the empty
				// hint.
				errorView.setPromptLayout(R.layout.error_request_fail, retryListener);
				errorView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				// -9999: not logged in
				if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
					// The list is cleared, the page goes back to 1 and the first load is marked
					// undone before the login screen opens, so the list reloads after returning.
					invitedAdapter.setItems(null);
					currentPage = 1;
					firstLoadDone = false;
					startActivity(new Intent(InvitedListActivity.this, LoginActivity.class));
				} else {
					// Other failures show a toast only when the parser left a non-empty message
					// string in obj; otherwise the error prompt alone signals the failure.
					if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)) {
                        ToastUtils.showToastText(InvitedListActivity.this,(String)result.obj);
                    }
				}
			}
		}

	}
	
	/**
	 * Built during field initialization with this activity, so it exists before any load can fail.
	 */
	private View.OnClickListener retryListener = new InvitedListRetryClickListener(this);

	/**
	 * Loads through the base class's delayed refresh instead of creating a task here.
	 */
	final void loadData() {
		startRefreshDelayed();
	}

	public void cancelTask() {
		if (loadTask != null) {
			// cancel(true) may interrupt the worker; nulling the field means a later call won't
			// cancel the same task twice.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
