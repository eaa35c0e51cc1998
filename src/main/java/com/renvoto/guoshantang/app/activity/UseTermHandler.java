/*
 * Every message, whatever its what value, sets the terms text view to the activity's content
 * string rendered as HTML.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class UseTermHandler extends Handler {

	final UseTermActivity activity;

	UseTermHandler(UseTermActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.contentView.setText(Html.fromHtml(activity.content));
	}
}
