/*
 * Forwards a click on a GridTable cell to the table's item-click listener, reading the position
 * from the view's Integer tag.
 */
package com.renvoto.guoshantang.widget;

import android.view.View;

/**
 * 响应GridTable的每个按钮的点击事件
 */
class GridItemClickListener implements View.OnClickListener {
    final GridTable table;

    GridItemClickListener(GridTable gt) {
        this.table = gt;
    }

    @Override
    public void onClick(View body) {
        int position = (Integer) body.getTag();
        if (table.adapter != null && position < table.adapter.getCount() && table.onItemClickListener != null) {
            // Parent and view are null and the id equals the position.
            table.onItemClickListener.onItemClick(null, null, position, position);
        }
    }
}
