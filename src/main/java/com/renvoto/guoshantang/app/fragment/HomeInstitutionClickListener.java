/*
 * Opens the institution detail screen for an institution tapped on the home page, passing its id
 * and name from institutionAdapter.
 */
package com.renvoto.guoshantang.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.activity.InstitutionDetailActivity;
import com.renvoto.guoshantang.app.bean.InstitutionEntity;

class HomeInstitutionClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	HomeInstitutionClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position indexes institutionAdapter directly, so its rows must match the
		// adapter's item order.
		InstitutionEntity info = (InstitutionEntity) fragment.institutionAdapter
				.getItem(position);
		Intent intent = InstitutionDetailActivity.newIntent(fragment.activity,
				info.getId(), info.getName());
		fragment.startActivity(intent);
	}
}
