/*
 * User info editing dialog that reports back to the user info screen. A save refreshes what the
 * screen shows, and an expired session sends the user to log in again.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.base.dialog.EditUserInfoDialog;

class UserInfoSaveDialog extends EditUserInfoDialog {

	final UserInfoActivity activity;

	UserInfoSaveDialog(UserInfoActivity activity, Context context, UserInfo userInfo) {
		super(context, userInfo);
		this.activity = activity;
	}

	@Override
	public void onSaveSuccess() {
		activity.refreshUserInfo();
	}

	@Override
	public void onSessionExpired() {
		// Clears the local login first, then opens the login screen. This activity is not
		// finished.
		AppContext.getInstance().logout();
		// Started from the activity rather than a plain context, so no new-task flag is needed.
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

}
