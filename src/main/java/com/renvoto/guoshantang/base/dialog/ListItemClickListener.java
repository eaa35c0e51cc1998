/*
 * Item-tap handler for ListDialog: closes the dialog, then passes the tapped position and its
 * string to the dialog's listener.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener{
	final ListDialog owner;
	
	ListItemClickListener(ListDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.dismiss();
		// With no listener registered, the tap only dismisses.
		if (owner.listener!=null) {
			owner.listener.onItemSelected(position, owner.items[position]);
		}
	}

}
