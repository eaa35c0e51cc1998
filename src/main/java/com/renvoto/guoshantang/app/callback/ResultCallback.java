/*
 * Single-method callback that receives any result as an untyped Object.
 */
package com.renvoto.guoshantang.app.callback;

public interface ResultCallback {
	public void onResult(Object object);
}
