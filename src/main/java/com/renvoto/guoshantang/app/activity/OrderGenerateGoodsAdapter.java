/*
 * Goods list of the order screen in which a quantity change resets the chosen express and
 * refreshes the price.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.app.adapter.OrderGenerateAdapter;

class OrderGenerateGoodsAdapter extends OrderGenerateAdapter {

	OrderGenerateGoodsAdapter(OrderGenerateActivity activity, Context context) {
		super(context);
        this.activity = activity;
	}

	/**
	 * Clears the chosen express info and the cached express list so both must be fetched again.
	 * The total is recomputed last, from the cleared order.
	 */
	@Override
	public void onQuantityChanged() {
		// 配送清单
		activity.order.setExpressInfo(null);
		activity.expressList = null;
		// The express text is refreshed right after clearing, so the screen stops showing an
		// express the order no longer holds.
		activity.updateExpressText();
		// 费用重新计算
		activity.updateTotalPrice();		
	}
    
	private final OrderGenerateActivity activity;
}
