/*
 * Grid click listener that dismisses the ShareDialog and reports the 1-based position as the share
 * type, so the third item gives 3.
 */
package com.renvoto.guoshantang.base.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分享项目被点击后的监听器
 * 
 *
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final ShareDialog owner;
	
	ShareItemClickListener(ShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.dismiss();
		owner.onShareItemSelected(position + 1);
	}

}
