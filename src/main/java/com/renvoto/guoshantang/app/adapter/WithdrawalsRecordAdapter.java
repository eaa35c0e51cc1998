/*
 * Lists withdrawal records showing the account type, creation time, formatted amount and a colored
 * state label. The constructor reads the amount format string and the three state colors from
 * resources once. getView maps the numeric account-type and state codes to string resources.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.model.WithdrawalsRecordModel;

/**
 * 提现记录
 * 
 */
public class WithdrawalsRecordAdapter extends BaseListAdapter<WithdrawalsRecordModel> {

	/**
	 * Format string from resources. getView passes it the cash value through String.format, so its
	 * placeholder has to match that value's type.
	 */
	private String cashFormat = null;
	private int normalColor;
	private int successColor;
	private int failColor;
	
	public WithdrawalsRecordAdapter(Context context) {
		super(context);
		cashFormat = context.getString(R.string.withdrawals_record_cash);
		// The three colors are resolved once here rather than on every bind.
		normalColor = context.getResources().getColor(R.color.withdrawals_normal);
		successColor = context.getResources().getColor(R.color.withdrawals_success);
		failColor = context.getResources().getColor(R.color.withdrawals_fail);
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawalsRecordViewHolder holder = null;
		if (convertView == null) {
			holder = new WithdrawalsRecordViewHolder();
			convertView = inflater.inflate(R.layout.item_withdrawals_record, null);
			holder.accountView = (TextView) convertView.findViewById(R.id.itemWithdrawalsRecord_account);
			holder.timeView = (TextView) convertView.findViewById(R.id.itemWithdrawalsRecord_time);
			holder.moneyView = (TextView) convertView.findViewById(R.id.itemWithdrawalsRecord_monkey);
			holder.stateView = (TextView) convertView.findViewById(R.id.itemWithdrawalsRecord_state);
			convertView.setTag(holder);
		} else {
			holder = (WithdrawalsRecordViewHolder) convertView.getTag();
		}
		
		WithdrawalsRecordModel record = getItem(position);
		// Only values 1 and 2 choose an account label; any other value shows none.
		switch (record.getSpear2()) {
		case 1:
			holder.accountView.setText(R.string.withdrawals_wx);
			break;
		case 2:
			holder.accountView.setText(R.string.withdrawals_alipay);
			break;
		default:
			holder.accountView.setText(null);
			break;
		}
		// The creation time is shown exactly as the model returns it.
		holder.timeView.setText(record.getCreateTime());
		holder.moneyView.setText(String.format(cashFormat, record.getCash()));
		// States 1 and 2 get their own text and color; any other code is shown as failed in the
		// fail color. Each branch sets the color, so a recycled row never keeps a previous row's
		// color.
		switch (record.getState()) {
		case 1:
			holder.stateView.setText(R.string.withdrawals_record_state_ontheway);
			holder.stateView.setTextColor(normalColor);
			break;
		case 2:
			holder.stateView.setText(R.string.withdrawals_record_state_success);
			holder.stateView.setTextColor(successColor);
			break;

		default:
			holder.stateView.setText(R.string.withdrawals_record_state_fail);
			holder.stateView.setTextColor(failColor);
			break;
		}
		return convertView;
	}
	
	/**
	 * Caches the four TextViews of one record row.
	 */
	static class WithdrawalsRecordViewHolder {
		TextView accountView;
		TextView timeView;
		TextView moneyView;
		TextView stateView;
	}
	
}
