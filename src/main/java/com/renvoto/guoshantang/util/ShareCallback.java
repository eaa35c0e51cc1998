/*
 * Wraps a share listener so that each outcome (success, failure or cancel) first shows a matching
 * toast in the dialog's context. The outcome is then passed on unchanged to the wrapped listener,
 * when one was given.
 */
package com.renvoto.guoshantang.util;

import com.renvoto.guoshantang.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareCallback implements UMShareListener {
	final ShareDialog dialog;
	// 被封装的callback
	private final UMShareListener listener;

	ShareCallback(ShareDialog dialog, UMShareListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		ToastUtils.showToastRes(dialog.context, R.string.share_success);
		// A null wrapped listener is allowed; the toast still appears.
		if (listener != null) {
			listener.onResult(platform);
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		ToastUtils.showToastRes(dialog.context, R.string.share_fail);
		if (listener != null) {
			listener.onError(platform, t);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		ToastUtils.showToastRes(dialog.context, R.string.share_cancel);
		if (listener != null) {
			listener.onCancel(platform);
		}
	}
}
