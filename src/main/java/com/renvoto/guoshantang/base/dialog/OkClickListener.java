/*
 * OK-button listener for NewVersionDialog that dismisses the dialog first, so onConfirm runs after
 * the dialog has closed.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;

/**
 * 关闭对话框并触发确认回调
 *
 */
class OkClickListener implements View.OnClickListener {

	final NewVersionDialog owner;
	
	OkClickListener(NewVersionDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.onConfirm();
	}

}
