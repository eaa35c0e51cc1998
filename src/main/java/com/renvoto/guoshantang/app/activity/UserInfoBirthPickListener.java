/*
 * Turns a picked date into a year-month-day string and shows it in the birth view. It then offers
 * to save a fresh UserInfo that carries only the birth field. The picked hour and minute are
 * ignored.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.base.dialog.DateTimePickerDialog;

class UserInfoBirthPickListener implements DateTimePickerDialog.DateTimeCallback {

	final UserInfoActivity activity;

	UserInfoBirthPickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
		// Month and day are not zero-padded: year 2001, month 3 and day 5 give "2001-3-5".
		String birth = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
		activity.birthView.setText(birth);
		// The activity's currentUserInfo is replaced rather than edited.
		activity.currentUserInfo = new UserInfo();
		activity.currentUserInfo.setBirthStr(birth);
		activity.showSaveDialog(activity.currentUserInfo);
	}

	@Override
	public void onCancel() {
	}
}
