/*
 * Opens the goods detail screen for a tapped grid cell of ShappingMalFragment, using that
 * fragment's adapter and host activity.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.shappingmall.GoodsDetailActivity;
import com.renvoto.guoshantang.app.bean.BookEntity;

class BookItemClickListener implements AdapterView.OnItemClickListener {
	final ShappingMalFragment fragment;

	BookItemClickListener(ShappingMalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
		// The position indexes the fragment's goodsAdapter, whose items are cast to BookEntity to
		// supply the id and name passed on.
		BookEntity book = (BookEntity) fragment.goodsAdapter.getItem(position);
		Intent intent = GoodsDetailActivity.newIntent(fragment.activity,
				book.getId(), book.getName());
		fragment.startActivity(intent);
	}
}
