/*
 * Turns the JSON reply to a book praise into a business result code plus a message, both stored on
 * the HttpResult passed in.
 */
package com.renvoto.guoshantang.app.activity;

import org.json.JSONObject;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

class BookPraiseParser implements ResultCallback {

	final BookInfoActivity.PraiseBookTask owner;

	BookPraiseParser(BookInfoActivity.PraiseBookTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			JSONObject json = new JSONObject(result.result);
			// getInt also accepts a numeric string such as "0"; any other value throws and goes to
			// the catch.
			result.business_resultcode = json.getInt("resultcode");
			// The message is required. If it is missing, the code is overwritten with -1 and the
			// fixed fallback text.
			result.obj = json.getString("resultmessage");
		} catch (Exception e) {
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			// obj always ends up a String, either from the server or from this fallback, so
			// callers can display it directly.
			result.obj = "数据异常";
		}
	}
}
