/*
 * Opens the book detail screen for a tapped bookshelf row. List positions are shifted by one to
 * reach the adapter's items.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.bean.BookEntity;

class BookshelfItemClickListener implements AdapterView.OnItemClickListener {
	final BookshelfFragment fragment;

	BookshelfItemClickListener(BookshelfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the first row is not backed by the adapter
		if (position <= 0) {
			return;
		}

		// Position 3 maps to adapter item 2, because list row 0 has no adapter item and the early
		// return above has already filtered it out.
		BookEntity info = (BookEntity) fragment.adapter.getItem(position - 1);
		Intent intent = BookInfoActivity.createIntent(fragment.activity,
				info.getId(), info.getName());
		fragment.startActivity(intent);
	}
}
