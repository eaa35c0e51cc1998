/*
 * Long-press listener that saves the QR code on the calling thread, prints the time taken in
 * milliseconds to standard output, then dismisses the dialog.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;

/**
 * 二维码长按事件
 * 
 *
 */
class QrLongClickListener implements View.OnLongClickListener {

	final QrCodeDialog owner;
	
	QrLongClickListener(QrCodeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v) {
		long start = System.currentTimeMillis();
		owner.saveQrCodeToGallery();
		long elapsed = System.currentTimeMillis()-start;
		System.out.println("耗时"+elapsed);
		owner.dismiss();
		// Returning true consumes the long press.
		return true;
	}

}
