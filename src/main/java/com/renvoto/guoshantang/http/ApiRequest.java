/*
 * Sends a blocking multipart POST to the base url joined with the "methodname" parameter. It tags
 * the result with that name and the parsed "shortFlag", and passes it to a result callback only
 * when the HTTP layer reports success.
 */
package com.renvoto.guoshantang.http;

import android.content.Context;

import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.http.handler.ResultCallback;
import com.renvoto.guoshantang.http.handler.ResultHandler;

public class ApiRequest<T> {

	/**
	 * Caller-supplied handler variant; on a non-success resultcode the handler is skipped and the
	 * raw result is returned.
	 */
	public static HttpResult request(final Context context,
			String url, HttpRequestParam params,ProgressListener listener,ResultCallback handler ) {
		String methodName = params.getStrParams().get("methodname");
		String fullUrl = url + methodName;

		HttpResult httpResult = HttpSender.create().post(
				fullUrl, params, listener,NetworkUtil.getCookie(context));

		httpResult.setShortFlag(params.getStrParams().get("shortFlag"));
		httpResult.methodName = methodName;
		if (ResultCodes.isSuccess(httpResult.resultcode)) {
			handler.onResult(httpResult);
		}
		return httpResult;
	}
	
	/**
	 * Same flow, but successful results go to the shared ResultHandler singleton.
	 */
	public static HttpResult request(final Context context,
			String url, HttpRequestParam params,ProgressListener listener ) {
		String methodName = params.getStrParams().get("methodname");
		String fullUrl = url + methodName;

		HttpResult httpResult = HttpSender.create().post(
				fullUrl, params,listener, NetworkUtil.getCookie(context));

		httpResult.setShortFlag(params.getStrParams().get("shortFlag"));
		httpResult.methodName = methodName;

		if (ResultCodes.isSuccess(httpResult.resultcode)) {
			ResultHandler.getInstance().onResult(httpResult);
		}
		return httpResult;
	}


}
