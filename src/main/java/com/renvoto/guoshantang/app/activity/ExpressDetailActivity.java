/*
 * Shows the tracking entries for one express shipment, passed as a serialized ExpressEntity under
 * "info", with a pull-down that re-queries the server by its number. onCreate finishes at once
 * when the entity or its number is missing, so the load task reads expressEntity only after that
 * check has passed. Results fill ExpressDetailAdapter, and the list is hidden whenever the adapter
 * has no rows. Each pull cancels the running task before starting another.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.ExpressDetailAdapter;
import com.renvoto.guoshantang.app.bean.ExpressEntity;
import com.renvoto.guoshantang.app.model.ExpressDetailModel;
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

/** 快递详情
 */
@ContentView(R.layout.activity_express_detail)
public class ExpressDetailActivity extends BaseRefreshScrollActivity {
	
	@ViewInject(R.id.activityExpressDetail_expressName)
	private TextView expressNameView;
	
	@ViewInject(R.id.activityExpressDetail_expressNum)
	private TextView expressNumView;
	
	@ViewInject(R.id.activityExpressDetail_list)
	private NoScrollListView listView;
	
	private ExpressDetailAdapter adapter;
	
	/** 快递数据 单号和名字*/
	private ExpressEntity expressEntity;
	
	/**加载数据task*/
	private ExpressLoadTask loadTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		
		//获取快递数据
		expressEntity = (ExpressEntity) getIntent().getSerializableExtra("info");
		
		// A missing entity or an empty number toasts and closes the screen; the name and number
		// views are filled only for valid input.
		if (expressEntity == null || TextUtils.isEmpty(expressEntity.getExpressNum())) {
			ToastUtils.showToastRes(ExpressDetailActivity.this, R.string.no_arguments);
			finish();
		} else {
			expressNameView.setText(expressEntity.getName());
			expressNumView.setText(expressEntity.getExpressNum());
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		//初始化适配器
		adapter = new ExpressDetailAdapter(this);
		listView.setAdapter(adapter);
		
		// waitDialog is an inherited field; cancelling it is handled by an
		// ExpressDetailCancelListener built with this activity.
		waitDialog = new WaitDialog(this);
		waitDialog.setOnCancelListener(new ExpressDetailCancelListener(this));
	}

	/**
	 * 标题按钮点击
	 * 
	 * @param v
	 */
	@OnClick(R.id.commonTitleLayout_title)
	public void searchClick(View v) {
		switch (v.getId()) {
		case R.id.commonTitleLayout_title: // 返回
			finish();
			break;

		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The previous task is cancelled before the field is replaced, so only the newest task is
		// referenced.
		cancelLoading();
		loadTask = new ExpressLoadTask();
		loadTask.execute();
	}
	
	/**
	 * 取消加载
	 */
	public void cancelLoading() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	class ExpressLoadTask extends AsyncTask<Void, Void, HttpResult> {
		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			// Runs on the background thread and relies on onCreate having checked that the entity
			// and its number are present.
			param.add("expressNo", expressEntity.getExpressNum());
			param.add("methodname", "wzAppInterface/getExpreeInfo");

			return ApiRequest.request(
					ExpressDetailActivity.this, DeviceInfo.serverUrl,
					param, null,
					new ExpressDetailResponseParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			finishRefresh();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				ExpressDetailModel model = (ExpressDetailModel) result.obj;
				// A successful response without a model only toasts and leaves the previous rows
				// in the adapter.
				if (model == null) {
					ToastUtils.showToastRes(ExpressDetailActivity.this, R.string.not_get_data);
				} else {
					adapter.setItems(model.getList());
				}
				// Visibility follows the adapter's contents, not this response, so rows kept from
				// an earlier load stay visible.
				if (adapter.isEmpty()) {
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
				}
			} else {
				if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) { // 需要登录
					// On a login timeout the adapter is given null items before LoginActivity
					// starts; list visibility is not changed here.
					adapter.setItems(null);
					startActivity(new Intent(ExpressDetailActivity.this, LoginActivity.class));
				} else {
					// A non-empty server string is shown as it is. Otherwise the message comes
					// from ResultCodes, built from both the transport code and the business code.
					if (result.obj != null && (result.obj instanceof String) && !TextUtils.isEmpty((String) result.obj)) {
						ToastUtils.showToastText(ExpressDetailActivity.this, (String)result.obj);
					} else {
						ToastUtils.showToastText(ExpressDetailActivity.this, 
								ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
					}
				}
			}
		}

	}
	
}
