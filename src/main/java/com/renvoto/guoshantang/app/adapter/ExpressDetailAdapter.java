/*
 * Renders a list of tracking steps as a vertical timeline. The row at position 0 is highlighted
 * with the selected point drawable and colour, and every other row uses the unselected style. The
 * connecting line is hidden only on the last row, so the timeline ends at the final entry.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.ExpressDetailItemBean;

public class ExpressDetailAdapter extends BaseListAdapter<ExpressDetailItemBean> {
	static class ExpressDetailHolder {
		ImageView point;
		TextView info;
		TextView time;
		View line;
	}

	public ExpressDetailAdapter(Context context) {
		super(context);
	}

	/**
	 * The deprecation suppression covers Resources.getColor(int), which is used below without a
	 * theme argument.
	 */
	@SuppressLint("InflateParams") @SuppressWarnings("deprecation") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressDetailHolder holder;
		if (convertView == null) {
			holder = new ExpressDetailHolder();
			convertView = inflater.inflate(R.layout.item_express_detail, null);
			holder.point = (ImageView) convertView.findViewById(R.id.itemExpressDetail_point);
			holder.info = (TextView) convertView.findViewById(R.id.itemExpressDetail_info);
			holder.time = (TextView) convertView.findViewById(R.id.itemExpressDetail_time);
			holder.line = convertView.findViewById(R.id.itemExpressDetail_line);
			convertView.setTag(holder);
		} else {
			holder = (ExpressDetailHolder) convertView.getTag();
		}
		
		ExpressDetailItemBean item = getItem(position);
		// Both branches set the point image and both text colours, so a recycled row that was once
		// row 0 loses its highlight.
		if (position == 0) {
			holder.point.setImageResource(R.drawable.express_detail_select_point);
			holder.info.setTextColor(context.getResources().getColor(R.color.express_detail_select));
			holder.time.setTextColor(context.getResources().getColor(R.color.express_detail_select));
		} else {
			holder.point.setImageResource(R.drawable.express_detail_unselect_point);
			holder.info.setTextColor(context.getResources().getColor(R.color.express_detail_unselect));
			holder.time.setTextColor(context.getResources().getColor(R.color.express_detail_unselect));
		}
		holder.info.setText(item.getStatus());
		holder.time.setText(item.getTime());
		
		// With 4 items, rows 0 to 2 show the line and row 3, which equals getCount() - 1, hides
		// it.
		if (position != getCount() - 1) {
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
