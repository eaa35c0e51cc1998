/*
 * Forwards a click on a home page view to the adapter's item listener. It passes the clicked view,
 * the page's item and the position captured when the page was bound.
 */
package com.renvoto.guoshantang.app.adapter;

import android.view.View;

import com.renvoto.guoshantang.app.bean.HomeVpEntity;

class HomeVpItemClickListener implements View.OnClickListener {


	/**
	 * 该点击事件绑定到的视图对应的数据项
	 */
	private final HomeVpEntity entity;
	/**
	 * 该点击事件绑定到的试图对应的数据项的位置
	 */
	private final int position;
	/**
	 * The listener is read from the adapter at click time, so one set after binding still receives
	 * clicks.
	 */
	final HomeVpAdapter adapter;


	/**
	 * @param adapter
	 *            对应数据适配器
	 * @param entity
	 *            该点击事件绑定到的试图对应的数据项
	 * @param position
	 *            该点击事件绑定到的试图对应的数据项的位置
	 */
	HomeVpItemClickListener(HomeVpAdapter adapter, HomeVpEntity entity, int position) {
		this.adapter = adapter;
		this.entity = entity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		/**
		 * 传递View、数据项、数据项的位置三个参数，回调监听器
		 */
		if (null != adapter.listener) {
			adapter.listener.onItemClick(v, entity, position);
		}
	}

}
