/*
 * Blocking progress dialog with an optional text line. The message can be set from a resource or a
 * string, or hidden.
 */
package com.renvoto.guoshantang.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvoto.guoshantang.R;

public class WaitDialog extends BaseDialog{
	
	private TextView messageView;
	public WaitDialog(Context context) {
		super(context, R.layout.dialog_wait);
		initView(context);
	}
	
	@Override
	public void onBackPressed() {
		// The dialog is not cancelable, so the base back handling does not cancel it; the dismiss
		// below still closes it on back, without firing a cancel listener.
		super.onBackPressed();
		dismiss();
	}
	private void initView(Context context) {
		// Cancellation is turned off, overriding the base default.
		setCancelable(false);
		messageView = (TextView) findViewById(R.id.waiting_tv);
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}
	
	public void setMessageText(String messageText){
		messageView.setText(messageText);
	}
	
	public void hideMessage(){
		messageView.setVisibility(View.GONE);
	}
}
