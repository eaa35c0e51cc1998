/*
 * Handles taps on the address list in one of two ways, chosen by the adapter's editable flag: it
 * either returns the tapped address to the calling screen or opens that address for editing.
 */
package com.renvoto.guoshantang.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.app.bean.AddressBean;

class AddressListItemClickListener implements AdapterView.OnItemClickListener {

	final AddressListActivity activity;

	AddressListItemClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressBean address = activity.addressAdapter.getItem(position);
		// In editable mode the tapped address is marked as selected and sent back as the "address"
		// extra with RESULT_OK, and then this screen closes.
		if (activity.addressAdapter.isEditable()) {
			activity.addressAdapter.setSelectedPosition(position);
			Intent i = new Intent();
			i.putExtra("address", address);
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		} else {
			// Otherwise the address opens in AddAddressActivity, and its result comes back under
			// the activity's editRequestCode.
			Intent intent = new Intent(activity, AddAddressActivity.class);
			intent.putExtra("address", address);
			activity.startActivityForResult(intent, activity.editRequestCode);
		}
	}
}
