/*
 * Runs on the looper of the thread that builds it and unwraps each message's MsgBean into
 * DataService.dispatchMessage. A message whose obj is null is dropped.
 */
package com.renvoto.guoshantang.app.service;

import android.os.Handler;
import android.os.Message;

class DataHandler extends Handler {
	final DataService service;

	@Override
	public void handleMessage(Message msg) {
		DataService.MsgBean bean = (DataService.MsgBean) msg.obj;
		if (bean != null) {
			service.dispatchMessage(bean.what, bean.payload);
		}
	}

	DataHandler(DataService dataService){
		service = dataService;
	}
}
