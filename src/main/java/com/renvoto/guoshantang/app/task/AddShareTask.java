/*
 * Records one share on the server from a background thread. The constructor builds every request
 * parameter once: the remote method name, the type as decimal text, the shared item's id, the link
 * and the user id. doInBackground sends them to DeviceInfo.serverUrl with AddShareCallback
 * handling the reply, and returns what ApiRequest.request returns.
 */
package com.renvoto.guoshantang.app.task;

import android.content.Context;

import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.litesuits.android.async.AsyncTask;

public class AddShareTask extends AsyncTask<Void, Void, HttpResult>{
	private HttpRequestParam params;
	private Context context;

	public AddShareTask(Context ctx, String userId, int type, String courseOrBookId, String turnUrl){
		context = ctx;
		params = new HttpRequestParam();
		params.add("methodname", "wzAppInterface/addShare");
		params.add("type", String.valueOf(type));
		params.add("shareId", courseOrBookId);
		params.add("url", turnUrl);
		params.add("userUuid", userId);
	}

	@Override
	protected HttpResult doInBackground(Void... pParams) {
		return ApiRequest.request(context, DeviceInfo.serverUrl, params, null, new AddShareCallback(this));
	}
}
