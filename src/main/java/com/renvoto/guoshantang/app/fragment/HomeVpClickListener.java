/*
 * Forwards a tap on a home banner page to HomeFragment.vpClick with that page's HomeVpEntity. The
 * view and position are not used.
 */
package com.renvoto.guoshantang.app.fragment;

import android.view.View;

import com.renvoto.guoshantang.app.adapter.BaseViewPageAdapter;
import com.renvoto.guoshantang.app.bean.HomeVpEntity;

class HomeVpClickListener implements BaseViewPageAdapter.OnItemClickListener<HomeVpEntity> {
	final HomeFragment fragment;

	HomeVpClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View v, HomeVpEntity data, int position) {
		fragment.vpClick(data);
	}
}
