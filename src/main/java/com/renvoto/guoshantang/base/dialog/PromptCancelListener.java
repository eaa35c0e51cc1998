/*
 * Cancel-button listener for PromptDialog that dismisses the dialog, then calls its abstract
 * cancel(), which subclasses supply as the callback.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;

/**
 * 关闭对话框并触发回调
 * 
 *
 */
class PromptCancelListener implements View.OnClickListener {

	final PromptDialog owner;
	
	PromptCancelListener(PromptDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.cancel();
	}

}
