/*
 * Confirmation dialog for quitting: OK runs the application context's cleanup, finishes the
 * activity behind the fragment's root view, then ends the process.
 */
package com.renvoto.guoshantang.base.ui;

import android.app.Activity;
import android.content.Context;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.base.dialog.PromptDialog;

class ExitAppDialog extends PromptDialog {

	final BaseFragment fragment;

	ExitAppDialog(BaseFragment fragment, Context context, int message) {
		super(context, message);
		this.fragment = fragment;
	}

	@Override
	public void onOkClick() {
		AppContext.getInstance().cleanup();// 退出时候把一些关闭
		((Activity)fragment.getRootView().getContext()).finish();
		System.exit(0);
	}

	/**
	 * Empty override, so the base class's cancel behaviour does not run.
	 */
	@Override
	public void cancel() {
		
	}
}
