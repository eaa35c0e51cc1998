/*
 * An AsyncTask with Boolean inputs and an Object result, built with a context, request parameters
 * and an enabled flag. doInBackground returns null, and onPostExecute does nothing with the value.
 */
package com.renvoto.guoshantang.app.task;

import android.content.Context;

import com.renvoto.guoshantang.http.HttpRequestParam;
import com.litesuits.android.async.AsyncTask;

public class HttpTask extends AsyncTask<Boolean, Void, Object> {
	private boolean enabled = false;
	private HttpRequestParam params;
	private Context context;

	public HttpTask(Context context, HttpRequestParam params, boolean enabled) {
		this.enabled = enabled;
		this.params = params;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object obj) {

	}

	@Override
	protected Object doInBackground(Boolean... params) {
		return null;
	}

}
