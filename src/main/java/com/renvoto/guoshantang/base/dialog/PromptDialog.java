/*
 * Dialog that shows a message with OK and cancel buttons, taking either strings or resource ids
 * for the texts. Every constructor binds the views and button listeners before any text is set. OK
 * dismisses the dialog and then calls onOkClick; cancel dismisses it and then calls the subclass's
 * cancel().
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;
import android.widget.TextView;

import com.renvoto.guoshantang.R;

/**
 * 提示对话框
 * 
 *
 */
public abstract class PromptDialog extends BaseDialog {

	TextView messageView;
	
	TextView okButton;
	
	TextView cancelButton;
	
	public PromptDialog(Context context, String message, String okText, String cancelText) {
		// Delegates to the two-argument constructor first, so okButton and cancelButton exist
		// before their texts are set.
		this(context, message);
		setOkText(okText);
		setCancelText(cancelText);
	}
	
	
	public PromptDialog(Context context, int message, int okText, int cancelText) {
		this(context, message);
		setOkText(okText);
		setCancelText(cancelText);
	}
	
	public PromptDialog(Context context, String message) {
		super(context, R.layout.dialog_prompt);
		
		// Must run before setMessage; otherwise messageView is still null.
		bindViews();
		
		setMessage(message);
	}
	
	public PromptDialog(Context context, int message) {
		super(context, R.layout.dialog_prompt);
		
		bindViews();
		
		setMessage(message);
	}
	
	private void bindViews() {
		messageView = (TextView)findViewById(R.id.dialogPrompt_msg);
		okButton = (TextView)findViewById(R.id.commonDialogBarLayout_ok);
		cancelButton = (TextView)findViewById(R.id.commonDialogBarLayout_cancel);
		cancelButton.setOnClickListener(new PromptCancelListener(this));
		okButton.setOnClickListener(new PromptOkListener(this));
	}
	
	public void setOkText(String str) {
		okButton.setText(str);
	}
	
	/**
	 * The int overloads take string resource ids, not numbers to display.
	 */
	public void setOkText(int strId) {
		okButton.setText(strId);
	}
	
	public void setCancelText(String str) {
		cancelButton.setText(str);
	}
	
	public void setCancelText(int strId) {
		cancelButton.setText(strId);
	}
	
	public void setMessage(String msg) {
		messageView.setText(msg);
	}
	
	public void setMessage(int msgId) {
		messageView.setText(msgId);
	}

	/**
	 * 点击确定按钮的回调。
	 */
	public abstract void onOkClick();
	
	/**
	 * Redeclared abstract, so the framework's own cancel() is replaced by the subclass's version.
	 * PromptCancelListener calls it after dismissing the dialog.
	 */
	@Override
	public abstract void cancel();
}
