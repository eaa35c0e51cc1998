/*
 * Retry click for the teacher detail screen: it hides the prompt layout and then starts loading
 * the detail again.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class TeacherDetailHideClickListener implements View.OnClickListener {

	final TeacherDetailActivity.LoadDetailTask owner;

	TeacherDetailHideClickListener(TeacherDetailActivity.LoadDetailTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.promptLayout.setVisibility(View.GONE);
		owner.activity.loadDetail();
	}

}
