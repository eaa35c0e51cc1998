/*
 * Callback invoked by ApiRequest with a result whose transport status is successful.
 */
package com.renvoto.guoshantang.http.handler;

import com.renvoto.guoshantang.http.HttpResult;

public interface ResultCallback {

	public void onResult(HttpResult result);
}
