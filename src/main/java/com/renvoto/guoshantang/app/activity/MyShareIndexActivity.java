/*
 * Shows the user's share index, ranking and share count, starting at "0" and then filled from a
 * background request to the server. A failed request shows a retry prompt, then opens the login
 * screen on a login timeout or toasts any non-empty server message. The title's right button opens
 * a share dialog for a link built from the logged-in user's uuid. All activity results are
 * forwarded to UMShareAPI so the share SDK gets them.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.ShareIndexEntity;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ShareHelper;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.umeng.socialize.UMShareAPI;

@ContentView(R.layout.activity_my_share_index)
public class MyShareIndexActivity extends BaseActionBarActivity {

	// 分享指数
	@ViewInject(R.id.activityMyShareIndex_shareIndex)
	private TextView shareIndexView;

	// 超过
	@ViewInject(R.id.activityMyShareIndex_rank)
	private TextView rankView;

	// 分享个数
	@ViewInject(R.id.activityMyShareIndex_shareCount)
	private TextView shareCountView;

	@ViewInject(R.id.errorView)
	PromptLayout errorView;

	private LoadShareIndexTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		refreshData();
	}

	private void initViews() {
		waitDialog = new WaitDialog(this);
		// Passing null fills all three views with "0" until the first load finishes.
		showShareIndex(null);
	}

	/**
	 * Goes through loadData, so a refresh cancels any request still running before starting a new
	 * one.
	 */
	final void refreshData() {
		loadData();
	}

	@OnClick({ R.id.commonTitleLayout_title, R.id.commonTitleLayout_rightBtn,
			R.id.activityMyShareIndex_gotoShare, R.id.activityMyShareIndex_moreShare })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.commonTitleLayout_title:
			finish();
			break;
		case R.id.commonTitleLayout_rightBtn:
			// The shared link is the server URL, the shareW path and the user's uuid as the id
			// parameter.
			String url = DeviceInfo.serverUrl + "shareW?id="
					+ AppContext.getInstance().getUserInfo().getUserUuid();
			ShareHelper.showShareDialogSimple(this, url, "多元学能分享指数居然这么高了",
					"免费好课，大家分享。“分”得多，“享”得多", new MyShareIndexListener(this,
							url));
			break;
		default:
			break;
		}
	}

	/**
	 * Only one task is held at a time. Any earlier task is cancelled and dropped before
	 * the new one starts.
	 */
	final void loadData() {
		if (loadTask != null) {
			// 取消上一次的任务
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadShareIndexTask();
		// 启动任务
		loadTask.execute(new Void[0]);
	}

	class LoadShareIndexTask extends AsyncTask<Void, Void, HttpResult> {
		final MyShareIndexActivity owner = MyShareIndexActivity.this;

		// 任务开始前
		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		// 后台请求
		@Override
		protected HttpResult doInBackground(Void... params) {
			// 添加请求参数
			HttpRequestParam mParam = new HttpRequestParam();
			// The "methodname" parameter picks the shareNum interface. MyShareIndexResponseParser
			// shapes the reply into the HttpResult.
			mParam.add("methodname", "wzAppInterface/shareNum");
			return ApiRequest.request(MyShareIndexActivity.this,
					DeviceInfo.serverUrl, mParam, null, new MyShareIndexResponseParser(this));
		}

		// 请求结束后
		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			// On success result.obj is a ShareIndexEntity, and the error prompt from any earlier
			// failure is hidden.
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				ShareIndexEntity shareIndex = (ShareIndexEntity) result.obj;
				showShareIndex(shareIndex);
				errorView.setVisibility(View.GONE);
			} else {
				errorView.setVisibility(View.VISIBLE);
				// The retry listener is attached each time a load fails, so the visible prompt can
				// start a new load.
				errorView.setPromptLayout(R.layout.error_request_fail, new MyShareIndexClickListener(this));

				if(result.business_resultcode==ResultCodes.LOGIN_TIMEOUT)
				{
					Intent login = new Intent(MyShareIndexActivity.this,LoginActivity.class);
					startActivity(login);
				}
				else
				{
					// A null obj casts to null, which TextUtils.isEmpty treats as empty, so no
					// toast is shown.
					String errorMsg = (String) result.obj;
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showToastText(MyShareIndexActivity.this, errorMsg);
					}
				}
			}
		}
	}

	/**
	 * Each value is shown through String.valueOf; null sets all three fields to "0" instead.
	 */
	void showShareIndex(ShareIndexEntity shareIndex) {
		if (shareIndex != null) {
			shareIndexView.setText(String.valueOf(shareIndex.getPoint()));
			rankView.setText(String.valueOf(shareIndex.getRanking()));
			shareCountView.setText(String.valueOf(shareIndex.getNums()));

		} else {
			shareIndexView.setText("0");
			rankView.setText("0");
			shareCountView.setText("0");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the share SDK so callbacks from the dialog opened by the right
		// button reach it.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
