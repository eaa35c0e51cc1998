/*
 * Confirming downloads the app from the appUrl of checker.versionEntity, read at click time, so
 * that entity must be set before the dialog can be confirmed.
 */
package com.renvoto.guoshantang.util;

import android.content.Context;

import com.renvoto.guoshantang.base.dialog.NewVersionDialog;

/** Offers the new version; OK starts its download. */
class VersionUpdateDialog extends NewVersionDialog {

	final VersionChecker checker;

	VersionUpdateDialog(VersionChecker checker, Context context) {
		super(context);
		this.checker = checker;
	}

	@Override
	public void onConfirm() {
		DownloadHelper.startDownload(checker.context, checker.versionEntity.getAppUrl(), "新版本");
	}
}
