/*
 * Click handler that asks the book detail screen, reached through its LoadBookTask, to load the
 * book again.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class BookInfoClickListener implements View.OnClickListener {

	final BookInfoActivity.LoadBookTask owner;

	BookInfoClickListener(BookInfoActivity.LoadBookTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.activity.loadBook();
	}
}
