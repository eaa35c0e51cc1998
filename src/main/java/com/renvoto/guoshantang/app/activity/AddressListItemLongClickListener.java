/*
 * Long-pressing an address opens a delete confirmation that names that address and is bound to it.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.AddressBean;

class AddressListItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final AddressListActivity activity;

	AddressListItemLongClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AddressBean address = activity.addressAdapter.getItem(position);
		String prompt = activity.getString(R.string.delete_address_tip);
		// The delete_address_tip resource is used as a format pattern and filled with the address
		// name.
		prompt = String.format(prompt, address.getName());
		new AddressDeleteDialog(this, activity, prompt, address).show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

}
