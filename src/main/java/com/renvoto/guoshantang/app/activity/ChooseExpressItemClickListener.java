/*
 * Tapping an express entry passes the adapter item at the tapped position directly to the screen's
 * returnExpress.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.ExpressEntity;

class ChooseExpressItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseExpressActivity activity;

	ChooseExpressItemClickListener(ChooseExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.returnExpress(activity.expressAdapter
				.getItem(position));
	}
}
