/*
 * Leaves the welcome screen according to the message code. Code 0 opens MainActivity and code 1
 * opens AppGuidePageUI, and in both cases the welcome screen finishes. Any other code does
 * nothing.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message m) {
		switch (m.what) {
		case 0:
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
			break;
		case 1:
			activity.startActivity(new Intent(activity, AppGuidePageUI.class));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
