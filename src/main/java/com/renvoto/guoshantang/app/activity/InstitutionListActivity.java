/*
 * Shows a grid of institutions. Each pull-down refresh cancels any running InstitutionLoadTask and
 * starts a new one. The new task fetches the whole list in one request and hands it to the adapter
 * on the UI thread.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.InstitutionAdapter;
import com.renvoto.guoshantang.base.ui.BaseRefreshGridActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/**
 * 机构列表
 */
@ContentView(R.layout.activity_institution_gv)
public class InstitutionListActivity extends BaseRefreshGridActivity {

	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	@ViewInject(R.id.emptyView)
	private View emptyView;
	InstitutionAdapter institutionAdapter;
	private InstitutionLoadTask loadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		institutionAdapter = new InstitutionAdapter(this);
		gridView.setAdapter(institutionAdapter);
		gridView.setOnItemClickListener(new InstitutionListItemClickListener(this));
		titleView.setText(R.string.hot_org);
	}

	@OnClick(value = { R.id.commonTitleLayout_title })
	public void searchClick(View view) {
		switch (view.getId()) {
		// Tapping the title text acts as back and closes the screen.
		case R.id.commonTitleLayout_title:
			finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Any earlier load is cancelled first, so loadTask always points at the newest task.
		cancelTask();
		loadTask = new InstitutionLoadTask();
		loadTask.execute();
	}

	class InstitutionLoadTask extends
			AsyncTask<Void, Void, HttpResult> {

		private InstitutionLoadTask() {
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			// Only the method name is sent, with no page number, so each refresh replaces all
			// items.
			param.add("methodname", "wzAppInterface/getSchool");

			return ApiRequest.request(InstitutionListActivity.this, DeviceInfo.serverUrl, param, null,
					new InstitutionListResponseParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			finishRefresh();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// On success obj is taken to be the parsed list; a null list goes straight to the
				// adapter.
				List institutionList = (List) result.obj;
				institutionAdapter.setItems(institutionList);
				// The empty view is attached only after a successful load. The empty hint
				// therefore doesn't show while the first request is pending or after it fails.
				gridView.setEmptyView(emptyView);
			} else {
				// Failures keep the current items and only show a toast built from the transport
				// and business codes.
				ToastUtils.showToastText(
						InstitutionListActivity.this,
						ResultCodes.getErrorMessage(result.resultcode,
								result.business_resultcode, null));
			}
		}

	}

	public void cancelTask() {
		if (loadTask != null) {
			// cancel(true) may interrupt the worker; nulling the field prevents a second cancel of
			// the same task.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
