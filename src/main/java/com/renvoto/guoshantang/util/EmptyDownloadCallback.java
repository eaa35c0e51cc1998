/*
 * Result callback that ignores every download result it receives.
 */
package com.renvoto.guoshantang.util;

import com.renvoto.guoshantang.app.callback.ResultCallback;

/** 空实现的下载回调 */
class EmptyDownloadCallback implements ResultCallback {
	@Override
	public void onResult(Object result) {
	}
}
