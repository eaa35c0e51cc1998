/*
 * Lists the user's addresses in a pull-to-refresh scroll view and starts the add screen; a
 * "choose" extra sets the adapter's editable flag. Each pull-down cancels any running
 * LoadAddressesTask and starts a new one. That task asks the shared address endpoint for type 3
 * and replaces the adapter's items, hiding the list when none come back. A RESULT_OK under either
 * request code, or a successful DeleteAddressTask, calls startRefreshDelayed so the list reloads.
 * Item clicks and long clicks go to separate listeners that receive this activity, and
 * editRequestCode and deleteTask are package-visible.
 */
package com.renvoto.guoshantang.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.AddressAdapter;
import com.renvoto.guoshantang.app.bean.AddressBean;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseRefreshScrollActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/**
 * 描述: 地址管理
 */
@ContentView(R.layout.activity_address_list) 
public class AddressListActivity extends BaseRefreshScrollActivity {

	@ViewInject(R.id.activityAddressList_list)
	private NoScrollListView addressListView;

	/** 新增地址请求码。 */
	private final int addRequestCode = 10;

	/** 编辑地址请求码。 */
	final int editRequestCode = 11;

	/** 地址adapter。 */
	AddressAdapter addressAdapter;

	/** 地址list。 */
	private List<AddressBean> addresses;

	/** 加载地址。 */
	private LoadAddressesTask loadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

		// The field initializer sets false before onCreate runs, so this read replaces it; without
		// the extra it stays false.
		chooseMode = getIntent().getBooleanExtra("choose", false);
		// The editable flag follows chooseMode, and no item starts selected (-1).
		addressAdapter.setEditable(chooseMode);
		addressAdapter.setSelectedPosition(-1);

	}

	private void initViews() {
		addressAdapter = new AddressAdapter(this);
		addressListView.setAdapter(addressAdapter);

		addressListView.setOnItemClickListener(new AddressListItemClickListener(this));
		addressListView.setOnItemLongClickListener(new AddressListItemLongClickListener(this));

		waitDialog = new WaitDialog(this);
		// Of the tasks here, only the delete task shows this dialog; cancelling the dialog goes to
		// a listener given this activity.
		waitDialog.setOnCancelListener(new AddressListCancelListener(this));
	}

	@OnClick({R.id.commonTitleLayout_title, R.id.activityAddressList_add})
	public void searchClick(View v) {
		switch (v.getId()) {
			case R.id.commonTitleLayout_title:
				finish();
				break;
			case R.id.activityAddressList_add:
				// The add screen gets no "address" extra, so it starts in add mode.
				startActivityForResult(new Intent(this, AddAddressActivity.class), addRequestCode);
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Cancelling first keeps at most one load referenced, so a pull during a running load
		// restarts it.
		cancelLoadTask();
		loadTask = new LoadAddressesTask();
		loadTask.execute();
	}

	/**
	 * 加载地址任务。
	 */
	class LoadAddressesTask extends AsyncTask<Void, Void, HttpResult> {

		public LoadAddressesTask() {
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam p = new HttpRequestParam();
			// Type 3 asks the endpoint for the owner's list; on success the parsed list is
			// expected in result.obj.
			p.add("type", "3");
			p.add("owneruuid", AppContext.getInstance().getUserInfo().getUserUuid());
			p.add("methodname", "wzAppInterface/operateAddress");
			return ApiRequest.request(AddressListActivity.this, DeviceInfo.serverUrl,
					p, null, new AddressListParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			// The refresh indicator is stopped first, so it ends on every outcome.
			finishRefresh();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// A success with a null obj leaves the current items and visibility as they were.
				if (result.obj != null) {
					// Unchecked cast: on success obj must hold a List<AddressBean>.
					addresses = (List<AddressBean>) result.obj;
					addressAdapter.setItems(addresses);
					if (addressAdapter.isEmpty()) {
						addressListView.setVisibility(View.GONE);
					} else {
						addressListView.setVisibility(View.VISIBLE);
					}
				}
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) { // go to login
				// On login timeout the list is cleared before the login screen opens.
				addressAdapter.setItems(null);
				startActivity(new Intent(AddressListActivity.this, LoginActivity.class));
			} else {
				if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj)){
					ToastUtils.showToastText(AddressListActivity.this, (String) result.obj);
				} else {
					ToastUtils.showToastText(AddressListActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
				}
			}
		}

	}

	/**
	 * 取消加载列表任务。
	 */
	public void cancelLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/** 删除地址 */
	DeleteAddressTask deleteTask;

	/**
	 * 取消删除地址任务。
	 */
	final void cancelDeleteTask() {
		if (deleteTask != null) {
			deleteTask.cancel(true);
			deleteTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == addRequestCode) {
				// Add and edit results trigger the same delayed reload; a cancelled add or edit
				// changes nothing.
				startRefreshDelayed(); // 更新，加载新数据。
			} else if (requestCode == editRequestCode) {
				startRefreshDelayed(); // 更新，加载新数据。
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 描述: 删除地址的任务
	 */
	class DeleteAddressTask extends AsyncTask<Void, Void, HttpResult> {

		private String addressId;

		public DeleteAddressTask(String addressId) {
			this.addressId = addressId; 
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			// Type 4 deletes the address with this id for the current owner.
			param.add("type", "4");
			param.add("owneruuid", AppContext.getInstance().getUserInfo().getUserUuid());
			param.add("id", addressId);
			param.add("methodname", "wzAppInterface/operateAddress");
			return ApiRequest.request(AddressListActivity.this, DeviceInfo.serverUrl, param, null, new AddressDeleteParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// After a delete the list is reloaded from the server rather than changed locally.
				startRefreshDelayed(); // 更新，加载新数据。
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) { // go to login
				startActivity(new Intent(AddressListActivity.this, LoginActivity.class));
			} else {
				if (result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String) result.obj)){
					ToastUtils.showToastText(AddressListActivity.this, (String) result.obj);
				} else {
					ToastUtils.showToastText(AddressListActivity.this, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
				}
			}
		}

	}

	private boolean chooseMode = false;

}
