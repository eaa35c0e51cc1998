/*
 * Confirmation prompt for deleting one address. Pressing OK cancels any delete task already
 * running on the address list screen, then starts a new DeleteAddressTask for this address's id.
 * The screen is reached through the long-click listener that created the dialog.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.app.bean.AddressBean;
import com.renvoto.guoshantang.base.dialog.PromptDialog;

class AddressDeleteDialog extends PromptDialog {

	final AddressListItemLongClickListener parent;
	private final AddressBean address;

	AddressDeleteDialog(AddressListItemLongClickListener parent, Context context, String message, AddressBean address) {
		super(context, message);
		this.parent = parent;
		this.address = address;
	}

	@Override
	public void onOkClick() {
		parent.activity.cancelDeleteTask();
		parent.activity.deleteTask = parent.activity.new DeleteAddressTask(address.getId());
		parent.activity.deleteTask.execute();
	}

	/**
	 * This override has an empty body, so calling cancel on this dialog runs none of
	 * PromptDialog's own cancel code.
	 */
	@Override
	public void cancel() {
	}

}
