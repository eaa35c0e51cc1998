/*
 * Collects a free-text suggestion and posts it to the feedback endpoint. The submit button first
 * checks for a network connection. submit then validates the trimmed text and starts a
 * FeedbackSubmitTask, which shows the inherited wait dialog while the request runs. On success it
 * toasts the server's message or a default thanks and closes the screen; on failure it toasts a
 * message and keeps the screen open. A pending task is cancelled by a new submit and in onDestroy.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

/**
 * 提交意见界面
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActionBarActivity {
	
	@ViewInject(R.id.feedback_edt)
	private EditText feedbackEdit;
	
	private FeedbackSubmitTask submitTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initDialog();
		
		initData();
	}

	private void initDialog() {
		waitDialog = new WaitDialog(this);
	}

	/**
	 * Empty body, though onCreate still calls it after initDialog.
	 */
	private void initData() {
		
	}
	
	@OnClick({R.id.commonTitleLayout_title, R.id.feedback_ok})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonTitleLayout_title: //顶部返回
			finish();
			break;
		case R.id.feedback_ok: //提交按钮
			// Without a connection only a toast is shown and no task is created.
			if (NetworkUtil.isNetworkConnected(this)) {
				submit();
			} else {
				ToastUtils.showToastRes(FeedbackActivity.this, R.string.no_network);
			}
			break;
		default:
			break;
		}
	}

	public void submit() {
		if (validateInput()) {
			// Trimmed again so that the text sent matches the text that passed validation; for
			// example "  hi " is sent as "hi".
			String content = feedbackEdit.getText().toString().trim();
			
			// Cancels an earlier submit that is still referenced before the reference is replaced.
			if (submitTask != null) {
				submitTask.cancel(true);
			}
			submitTask = new FeedbackSubmitTask(content);
			submitTask.execute();
		}
	}

	private boolean validateInput() {
		boolean result = false;
		String text;
		text = feedbackEdit.getText().toString().trim();
		// Whitespace-only input trims to empty and is rejected with a toast, so no request is
		// sent.
		if (TextUtils.isEmpty(text)) {
			ToastUtils.showToastRes(FeedbackActivity.this, R.string.error_feedback_content);
		} else {
			result = true;
		}

		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (submitTask != null) {
			submitTask.cancel(true);
		}
	}
	
	class FeedbackSubmitTask extends AsyncTask<Void, Void, HttpResult> {
		private String suggestion; //意见
		
		public FeedbackSubmitTask(String suggestion) {
			this.suggestion = suggestion;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the request starts; onPostExecute dismisses it on both
			// outcomes.
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname", "wzAppInterface/feedback");
			param.add("suggestion", suggestion);

			return ApiRequest.request(
					FeedbackActivity.this, DeviceInfo.serverUrl, param, null,
					new FeedbackResponseParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				if (result.obj != null && (result.obj instanceof String) && !TextUtils.isEmpty((String) result.obj)) {
					ToastUtils.showToastText(FeedbackActivity.this, (String)result.obj);
				} else {
					ToastUtils.showToastRes(FeedbackActivity.this, R.string.thanks_for_your_feedback);
				}
				// Closes only on success; after a failure the screen stays open with the typed
				// text still in place.
				FeedbackActivity.this.finish();
			} else {
				if (result.obj != null && (result.obj instanceof String) && !TextUtils.isEmpty((String) result.obj)) {
					ToastUtils.showToastText(FeedbackActivity.this, (String)result.obj);
				} else {
					// Used when the server sent no text: ResultCodes builds the message from the
					// transport code and the business code.
					ToastUtils.showToastText(FeedbackActivity.this, 
							ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
				}
			}
		}

	}
	
}
