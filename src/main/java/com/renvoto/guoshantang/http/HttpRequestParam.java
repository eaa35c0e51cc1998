/*
 * Collects text fields and file paths for one multipart request; HttpSender reads both collections
 * through the getters.
 */
package com.renvoto.guoshantang.http;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发送的参数
 */
public class HttpRequestParam implements Serializable {

	private static final long serialVersionUID = 7070627252612862387L;

	private HashMap<String, String> strParams = null;
	private ArrayList<String> fileParams = null;

	public HttpRequestParam() {
		strParams = new HashMap<String, String>();
		fileParams = new ArrayList<String>();
	}

	/**
	 * Clears both collections so the same object can be reused for another request.
	 */
	public void init() {
		strParams.clear();
		fileParams.clear();
	}

	/**
	 * A pair whose key or value is null or empty is silently dropped, and a repeated key
	 * overwrites the earlier value.
	 */
	public void add(String key, String value) {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
			this.strParams.put(key, value);
	}

	public void addFile(String fileAdd) {
		if (!TextUtils.isEmpty(fileAdd))
			this.fileParams.add(fileAdd);
	}

	public HashMap<String, String> getStrParams() {
		return this.strParams;
	}

	public ArrayList<String> getFileParams() {
		return this.fileParams;
	}
}
