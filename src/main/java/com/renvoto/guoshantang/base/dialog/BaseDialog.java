/*
 * Base for the app's dialogs: applies a shared style, sets the layout at construction, and adds
 * shortcuts for looking up child views and attaching click listeners.
 */
package com.renvoto.guoshantang.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renvoto.guoshantang.R;

public class BaseDialog extends Dialog {

	public Context context;

	public BaseDialog(Context context, int layout) {
		super(context, R.style.base_dialog_style);
		this.context = context;
		setContentView(layout);
		// The defaults are modal for outside touches but cancellable by back; subclasses override
		// them after super().
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}
	
	public View findView(int id) {
		return findViewById(id);
	}
	
	public void setViewClickListener(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}
	

	
}
