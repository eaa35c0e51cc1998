/*
 * Lays out a fixed grid inside a vertical LinearLayout: refreshItems asks the adapter for every
 * view and places the views in horizontal rows of COLUMNS equal-width cells. Clicks on every cell
 * are handled by a GridItemClickListener built with this table.
 */
package com.renvoto.guoshantang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 表格布局：把适配器的每一项按行排成固定列数的表格，不滚动、不复用（首页分类菜单）。
 * Call refreshItems after setting or changing the adapter.
 */
public class GridTable extends LinearLayout {

	/** Items in one row. */
	private static final int COLUMNS = 5;

	ListAdapter adapter;

	AdapterView.OnItemClickListener onItemClickListener;

	public GridTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * Rebuilds the rows from the adapter. Each item view is tagged with its position, which
	 * GridItemClickListener reads back.
	 */
	public void refreshItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		LinearLayout row = null;
		for (int i = 0; i < count; i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// convertView is always null, so the adapter builds a fresh view each time.
			View item = adapter.getView(i, null, row);
			item.setTag(i);
			item.setOnClickListener(new GridItemClickListener(this));
			// A width of 0 with weight 1 gives each cell an equal share of the row.
			row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// Empty cells keep the last row's items as wide as the others.
		for (int i = count; row != null && i % COLUMNS != 0; i++) {
			row.addView(new View(getContext()), new LayoutParams(0, 0, 1f));
		}
	}
}
