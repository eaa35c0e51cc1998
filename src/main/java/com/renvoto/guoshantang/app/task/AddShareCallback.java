/*
 * Prints the raw response text of the share request to standard output and leaves the result
 * unchanged.
 */
package com.renvoto.guoshantang.app.task;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.handler.ResultCallback;

class AddShareCallback implements ResultCallback {
	final AddShareTask task;

	AddShareCallback(AddShareTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		System.out.println(result.result);
	}

}
