/*
 * Saves edited user info in the background while showing a wait layout. The constructor starts the
 * save at once. The request sends the profile fields and the head picture. UserInfoResponseHandler
 * parses the reply into the result. When the save finishes, the dialog dismisses itself and calls
 * one of its two abstract callbacks, or shows an error toast. The caller only has to show the
 * dialog.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.litesuits.android.async.AsyncTask;

public abstract class EditUserInfoDialog extends BaseDialog {
	private UserInfo userInfo;
	/**
	 * Package-visible so CancelListener can stop it when the dialog is cancelled.
	 */
	SaveUserInfoTask saveTask = null;

	public EditUserInfoDialog(Context context, UserInfo userInfo ) {
		super(context, R.layout.dialog_wait);
		this.userInfo = userInfo;
		setCanceledOnTouchOutside(false);
		// Back and outside taps cannot cancel, so the wait layout stays up until the request
		// finishes; only an explicit cancel() reaches the listener below.
		setCancelable(false);
		setOnCancelListener(new CancelListener(this));
		
		// Runs as soon as the dialog is built, before the caller shows it.
		saveTask = new SaveUserInfoTask();
		saveTask.execute();
	}
	
	public abstract void onSaveSuccess();
	public abstract void onSessionExpired();
	
	class SaveUserInfoTask extends AsyncTask<Void, Void, HttpResult> {

		@Override
		protected HttpResult doInBackground(Void... voids) {
			// The server picks the operation from the "methodname" parameter.
			HttpRequestParam param = new HttpRequestParam();
			param.add("methodname", "wzAppInterface/editUserInfo");
			param.add("realName", userInfo.getRealName());
			param.add("cardId", userInfo.getCardId());
			param.add("birth", userInfo.getBirthStr());
			// The sex value is sent in its string form.
			param.add("sex", userInfo.getSex() + "");
			param.add("tjrPhone", userInfo.getTjrPhone());
			param.addFile(userInfo.getHeadPic());
			// The handler fills business_resultcode and obj on the returned result, and
			// onPostExecute depends on them.
			return ApiRequest.request(context, DeviceInfo.serverUrl, param, null, new UserInfoResponseHandler(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
		    // Dismissed first, so the callbacks and toasts below run with the wait layout already
		    // closed.
		    dismiss();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// On success the parsed UserInfo becomes the app-wide current user before
				// subclasses are notified.
				AppContext.getInstance().setUserInfo((UserInfo) result.obj);
				onSaveSuccess();
			} else if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT){
				onSessionExpired();
			} else {
				// A non-empty server message is preferred; otherwise the message comes from the
				// transport and business codes.
				if (result.obj!=null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)){
					ToastUtils.showToastText(context, (String)result.obj);
				} else {
					ToastUtils.showToastText(context, ResultCodes.getErrorMessage(result.resultcode, result.business_resultcode, null));
				}
			}
		}

	}


}
