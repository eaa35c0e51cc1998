/*
 * Shows a waiting dialog while a background task asks the server for a code for a phone number.
 * When the task ends, the dialog closes itself and calls onCodeSuccess or onCodeFailure. The
 * constructor starts the task at once, doInBackground sends the request, and onPostExecute reads
 * the result codes on the UI thread. Subclasses supply only the two callbacks.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;
import android.os.AsyncTask;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;

/**
 * 请求并显示等待状态的对话框。
 *
 */
public abstract class SendCodeDialog extends BaseDialog {

	/**
	 * Created and started in the constructor. An AsyncTask runs only once, so a new request needs
	 * a new dialog.
	 */
	SendCodeTask codeTask = null;
	
	/**
	 * Sent as the "flag" parameter to choose the kind of code requested.
	 */
	public static final int FLAG_REGISTER = 1;
	public static final int FLAG_RESET_PASSWORD = 2;

	/**
	 * The request starts as soon as the dialog is constructed.
	 */
	public SendCodeDialog(Context context, int flag, String phoneNo) {
		super(context, R.layout.dialog_wait);
		setCanceledOnTouchOutside(false);
		// Back key and outside touch cannot cancel it, so the cancel listener runs only on an
		// explicit cancel().
		setCancelable(false);
		setOnCancelListener(new CancelDialogListener(this));
		codeTask = new SendCodeTask(flag, phoneNo);
        codeTask.execute();
	}
	
	/**
	 * 请求成功。
	 */
	public abstract void onCodeSuccess();
	
	/**
	 * 请求失败，由子类负责处理提示用户的事宜。
	 * 
	 * @param resultCode 结果码
	 * @param resultMsg 返回信息
	 */
	public abstract void onCodeFailure(int resultCode, String resultMsg);

	/**
	 * flag and phoneNo are sent as the "flag" and "phoneNo" request parameters.
	 */
	class SendCodeTask extends AsyncTask<Void, Void, HttpResult> {

		int flag;
		String phoneNo;

		SendCodeTask(int flag,String phoneNo) {
			this.flag = flag;
			this.phoneNo = phoneNo;
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname", "wzAppInterface/getCode");
			// The int flag is sent as its decimal text, so 1 becomes "1".
			param.add("flag", "" + flag);
			param.add("phoneNo", phoneNo);
			// ResultParseCallback fills business_resultcode and obj from the JSON body before this
			// returns.
			return ApiRequest.request(context, DeviceInfo.serverUrl, param, null,  new ResultParseCallback(this));
		}

		/**
		 * After cancel(true), AsyncTask skips this method, so neither callback runs.
		 */
		@Override
		protected void onPostExecute(HttpResult result) {
			// Dismissed first, so the callbacks run with the dialog already closed.
			dismiss();
			if (result.resultcode == ResultCodes.SUCCESS) {
				// The transport succeeded; now the server's own business code decides between
				// success and failure.
				switch (result.business_resultcode) {
				// 1 is the only business success code.
				case ResultCodes.BUSINESS_OK:
					onCodeSuccess();
					break;
				default:
					// Any business code other than BUSINESS_OK counts as failure, with obj read as
					// the message.
					onCodeFailure(result.business_resultcode, (String)result.obj);
					break;
				}
			} else {
				// On a non-200 reply, business_resultcode and obj hold whatever the parse left.
				onCodeFailure(result.business_resultcode, (String)result.obj);
			}
		}
	}
}
