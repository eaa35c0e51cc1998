/*
 * Fetches the cash-account list from a background thread. Only the remote method name is sent.
 * CashAccountCallback parses the reply into the returned HttpResult, and the class is abstract, so
 * callers subclass it.
 */
package com.renvoto.guoshantang.app.task;

import android.content.Context;

import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.litesuits.android.async.AsyncTask;

public abstract class QueryCashAccountTask extends AsyncTask<Void, Void, HttpResult>{
	private HttpRequestParam params;
	private Context context;

	public QueryCashAccountTask(Context ctx) {
		context = ctx;
		params = new HttpRequestParam();
		params.add("methodname", "wzAppInterface/queryCashAccount");
	}

	@Override
	protected HttpResult doInBackground(Void... pParams) {
		return ApiRequest.request(context, DeviceInfo.serverUrl, params, null, new CashAccountCallback(this));
	}
}
