/*
 * Renders each profit-detail record as a list row showing its date, user name, goods name, total
 * amount and credited amount. The row layout and its five TextViews are built once and then reused
 * through the holder stored in the view's tag, and getView refills them from the item at the given
 * position.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.TblProfitDetail;
import com.renvoto.guoshantang.base.dialog.DateUtil;

/**
 *	账户明细
 * 
 */
public class AccountDetailAdapter extends BaseListAdapter<TblProfitDetail> {

	public AccountDetailAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once. Otherwise the holder kept in the tag is reused.
		AccountDetailViewHolder holder;
		if (convertView == null) {
			holder = new AccountDetailViewHolder();
			convertView = inflater
					.inflate(R.layout.item_account_detail, null);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.itemaccountdetail_datetv);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.itemaccountdetail_nametv);
			holder.goodsView = (TextView) convertView
					.findViewById(R.id.itemaccountdetail_goodstv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.itemaccountdetail_pricetv);
			holder.profitView = (TextView) convertView
					.findViewById(R.id.itemaccountdetail_profittv);
			convertView.setTag(holder);
		} else {
			holder = (AccountDetailViewHolder) convertView.getTag();
		}
		TblProfitDetail detail = getItem(position);
		// With no create time the date view is emptied; otherwise it is shown to the second.
		if (detail.getCreateTime() != null) {
			holder.dateView.setText(DateUtil.formatDate(detail.getCreateTime(),
					"yyyy-MM-dd HH:mm:ss"));
		} else {
			holder.dateView.setText(null);
		}
		holder.nameView.setText(detail.getUserName());
		holder.goodsView.setText(detail.getGoodsName());
		// The total is prefixed with a label and a tab, and only the number inside the font tag
		// takes the gold color.
		holder.priceView.setText(Html
				.fromHtml("总金额\t<font color='#b69562'>" + detail.getSumPrice()
						+ "</font>"));
		// The credited amount always gets a leading plus sign and the red color, whatever its
		// value; for example 12.5 shows as +12.5.
		holder.profitView.setText(Html.fromHtml("<font color='#ff4444'>+"
				+ detail.getUserPrice() + "</font>"));
		return convertView;
	}

	/**
	 * Caches the five TextViews of one inflated row, so scrolling does not repeat the findViewById
	 * calls.
	 */
	static class AccountDetailViewHolder {
		TextView dateView;
		TextView nameView;
		TextView goodsView;
		TextView priceView;
		TextView profitView;
	}

}
