/*
 * Pages through the user's inquiry records in a list that can be pulled both ways. Pulling down
 * resets pageIndex to 0 and replaces the adapter's content; pulling up increments pageIndex and
 * appends to it. Each load cancels the running ConsultationFaceQueryTask and starts a new one. The
 * new task posts pageNo = pageIndex + 1, applies the result on the UI thread, rolls pageIndex back
 * when a page adds nothing or fails, and always ends the refresh. The header button opens
 * ConsultationFaceActivity, or the login screen when the user is not logged in. An OK result from
 * either screen triggers a delayed refresh.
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
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.bean.AnswerBackObject;
import com.renvoto.guoshantang.base.ui.BaseRefreshListFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ActivityNavigator;
import com.renvoto.guoshantang.util.StringUtils;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ConsultationFaceFragment extends BaseRefreshListFragment {
	@ViewInject(R.id.consultationTest_lable)
	TextView labelView;

	@ViewInject(R.id.consultationTest_img)
	ImageView iconView;

	/**
	 * Written by loadData and read later in handleResult to choose between replacing and
	 * appending; because the field is shared, the latest loadData call decides.
	 */
	boolean isRefreshing;

	private ConsultationFaceQueryTask queryTask;

	FaceRecordAdapter adapter;

	/**
	 * Zero-based page counter; the server receives pageIndex + 1.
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
		labelView.setText("理疗前");
		iconView.setImageResource(R.drawable.icon_mianzhen);
		adapter = new FaceRecordAdapter(activity);
		listView.setAdapter(adapter);
		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setFooterDividersEnabled(true);

		listView.setOnItemClickListener(new FaceItemClickListener(this));
	}

	@OnClick(R.id.consultationTest_bt)
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.consultationTest_bt:

			// Request code 10002 is used for the consultation screen and 10001 for login;
			// onActivityResult does not check which one returned.
			if (AppContext.getInstance().isLoggedIn()) {
				ActivityNavigator.startActivityForResultFromSupportFragment(ConsultationFaceFragment.this, null,
						ConsultationFaceActivity.class, 10002);
			} else {
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("result", true);
				startActivityForResult(intent, 10001);
			}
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

		// Any request code with RESULT_OK reloads the list, so a successful login and a finished
		// consultation are handled the same way.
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
		// The page is advanced before the request, and handleResult undoes it on failure. Example:
		// pageIndex 2 requests pageNo 3; if that page comes back empty, pageIndex returns to 2, so
		// the next pull-up asks for pageNo 3 again.
		pageIndex++;
		loadData(false);
	}

	private void loadData(boolean reload) {
		isRefreshing = reload;
		// cancel(true) interrupts the old task. A cancelled AsyncTask gets onCancelled instead of
		// onPostExecute, so its result never reaches the adapter.
		if (queryTask != null) {
			queryTask.cancel(true);
		}

		queryTask = new ConsultationFaceQueryTask();
		queryTask.execute();
	}

	class ConsultationFaceQueryTask extends AsyncTask<Void, Void, HttpResult> {

		@Override
		protected void onPreExecute() {
		}

		protected HttpResult query(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname", "wzAppInterface/queryTblInquiry");
			param.add("pageNo", String.valueOf(pageIndex + 1));
			return ApiRequest.request(activity, DeviceInfo.serverUrl, param, null, new FaceQueryCallback(
					this));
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
						adapter.setInquiries(answerObjects.getTblInquiryList());
					} else {
						// An empty append page with pageIndex > 0 only rolls the counter back.
						// Otherwise the list is appended, even when it is empty.
						if (!StringUtils.isNotEmpty(answerObjects.getTblInquiryList()) && pageIndex > 0) {
							pageIndex--;
						} else {
							adapter.addInquiries(answerObjects.getTblInquiryList());
						}
					}
				} catch (Exception ex) {
					// A JSON parse failure also rolls back. During a refresh pageIndex is already
					// 0, so nothing changes.
					if (pageIndex > 0) {
						pageIndex--;
					}
				}
			} else {
				if (pageIndex > 0) {
					pageIndex--;
				}
				// A non-empty String in result.obj is shown as is; otherwise the message is looked
				// up from the transport and business codes.
				if (result.obj != null && (result.obj instanceof String) && !TextUtils.isEmpty((String) result.obj)) {
					ToastUtils.showToastText(activity, (String) result.obj);
				} else {
					ToastUtils.showToastText(
							activity,
							ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode,
									null));
				}
			}
			// Reached on every path, including parse failures, so the pull indicator always stops.
			finishRefresh();

		}
	}

}
