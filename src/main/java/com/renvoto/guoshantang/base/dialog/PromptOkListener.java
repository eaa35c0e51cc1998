/*
 * OK-button listener for PromptDialog that dismisses the dialog, then calls onOkClick.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;

/**
 * 关闭对话框并触发回调
 * 
 *
 */
class PromptOkListener implements View.OnClickListener {

	final PromptDialog owner;
	
	PromptOkListener(PromptDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.onOkClick();
	}

}
