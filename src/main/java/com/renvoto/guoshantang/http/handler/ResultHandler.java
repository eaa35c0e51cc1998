/*
 * Shared default callback that reads the integer "resultcode" field of the JSON response body into
 * business_resultcode.
 */
package com.renvoto.guoshantang.http.handler;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;

import org.json.JSONObject;

public class ResultHandler  implements ResultCallback{

	private static ResultHandler instance=new ResultHandler();
	
	public static ResultHandler getInstance(){
		if (instance == null) {
			instance=new ResultHandler();
		}
		
		return instance;
	}
	
	private ResultHandler(){
		
	}
	
	@Override
	public void onResult(HttpResult result) {
		try {
			if (result != null) {
				// An empty body is left unparsed, keeping business_resultcode at its default 0,
				// which equals BUSINESS_FAILED.
				if (!result.result.equals("")) {
					JSONObject jsonobj = new JSONObject(
							result.result);
					String value = jsonobj.get("resultcode")
							+ "";
					result.business_resultcode = Integer.parseInt(value);

					result.obj = null;
					switch (result.business_resultcode) {
					default:

						break;
					}
				}
			}

		} catch (Exception e) {
			// Any JSON or number parse failure, including a missing "resultcode" field, marks the
			// result BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			e.printStackTrace();
		}
	}
	
	public static String nullToEmpty(String value){
		if (value == null) {
			return "";
		}
		return value;
		
	}

}
