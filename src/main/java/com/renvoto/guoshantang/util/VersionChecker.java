/*
 * Asks the server for version information in a background task and reacts to the answer. A forced
 * update starts the download at once, an optional update opens an update dialog, and otherwise a
 * "latest version" toast appears if feedback was requested. checkVersion starts CheckVersionTask,
 * whose result is stored in versionEntity for hasUpdate and the dialog. With showResultToast set,
 * a wait dialog covers the request.
 */
package com.renvoto.guoshantang.util;

import android.content.Context;

import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.VersionEntity;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.litesuits.android.async.AsyncTask;

/** 实现版本检查相关功能. */
public class VersionChecker {
	private CheckVersionTask checkTask;
	VersionEntity versionEntity;
	Context context;
	private boolean showResultToast = false;

	/**
	 * 构造方法，可指定无版本更新的情况下时，是否提示
	 */
	public VersionChecker(Context context, boolean showResultToast) {
		this.context = context;
		this.showResultToast = showResultToast;
	}

	/** 对外接口，判断检查结果是否有新版本 */
	public boolean hasUpdate() {
		// An update counts only when the server sent a non-empty app URL.
		return versionEntity != null && !StringUtils.isEmpty(versionEntity.getAppUrl());
	}

	/** 开始检查版本，根据结果显示相应的提示 */
	public void checkVersion() {
		if (showResultToast) {
			showLoading();
		}
		// A running check is cancelled before a new one starts, so at most one task is tracked at
		// a time.
		if (checkTask != null) {
			checkTask.cancel(true);
			checkTask = null;
		}
		checkTask = new CheckVersionTask();
		checkTask.execute();
	}

	private void onCheckResult() {
		if (hasUpdate()) {
			// Update type "1" downloads at once with a fixed title and no dialog; any other type
			// asks the user through the dialog.
			if ("1".equals(versionEntity.getUpdateType())) {// 强制升级
				DownloadHelper.startDownload(context, versionEntity.getAppUrl(), "新版本");
			} else {
				showUpdateDialog();
			}

		} else {
			if (showResultToast) {
				showLatestToast();
			}
		}
	}

	/** 检查版本信息的异步任务类 */
	class CheckVersionTask extends AsyncTask<Void, Void, HttpResult> {

		private CheckVersionTask() {
		}

		@Override
		protected HttpResult doInBackground(Void... args) {
			HttpRequestParam params = new HttpRequestParam();
			// methodname selects the server interface. The app name, osType and the version from
			// NetworkUtil.getVersionName are sent with it.
			params.add("methodname", "wzAppInterface/checkVersion");
			params.add("appName", "guoshangtang");
			params.add("osType", "1");
			params.add("version", NetworkUtil.getVersionName(context));
			return ApiRequest.request(context, DeviceInfo.serverUrl, params, null,
					new VersionResultParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			// The wait dialog is dismissed whatever the outcome. A failed request is reported the
			// same way as no update.
			hideLoading();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				versionEntity = (VersionEntity) result.obj;
				onCheckResult();

			} else {
				if (showResultToast) {
					showLatestToast();
				}
			}

		}

	}

	// ===================界面相关===================
	private WaitDialog loadingDialog;

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new WaitDialog(context);
		}
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void showUpdateDialog() {
		if (versionEntity == null) {
			return;
		}
		// The dialog gets this checker; since it is in the same package, it can read versionEntity
		// and context.
		VersionUpdateDialog dialog = new VersionUpdateDialog(this, context);
		dialog.show();
	}

	private void showLatestToast() {
		ToastUtils.showToastText(context, "已经是最新版本了");
	}

	@SuppressWarnings("unused")
	private void showNetworkError() {
		ToastUtils.showToastText(context, "网络异常，无法获取新版本信息");
	}

}
