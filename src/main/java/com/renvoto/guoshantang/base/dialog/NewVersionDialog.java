/*
 * Dialog built on the dialog_new_version layout. Its cancel button only dismisses it, while its OK
 * button dismisses it and then calls onConfirm, which subclasses implement.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;

import com.renvoto.guoshantang.R;

/**
 * 发现新版本提示对话框
 * 
 *
 */
public abstract class NewVersionDialog extends BaseDialog {

	public NewVersionDialog(Context context) {
		super(context, R.layout.dialog_new_version);
		setViewClickListener(R.id.commonDialogBarLayout_cancel, new CancelClickListener(this));
		setViewClickListener(R.id.commonDialogBarLayout_ok, new OkClickListener(this));
	}
	
	/**
	 * 确定
	 */
	public abstract void onConfirm();
}
