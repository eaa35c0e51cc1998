/*
 * Closes the owning NewVersionDialog without calling its onConfirm callback; NewVersionDialog
 * attaches it to the cancel button.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;

/**
 * 关闭对话框
 * 
 *
 */
class CancelClickListener implements View.OnClickListener {

	final NewVersionDialog owner;
	
	CancelClickListener(NewVersionDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
