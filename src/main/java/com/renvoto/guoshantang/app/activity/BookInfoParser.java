/*
 * Parses the book detail response. On BUSINESS_OK it stores the "goods" object in result.obj, with
 * the related recommendations attached when they are present. For any other code it stores the
 * server's "resultmessage" text when that key exists.
 */
package com.renvoto.guoshantang.app.activity;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.renvoto.guoshantang.app.bean.RelateRecommendEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

import java.util.List;

class BookInfoParser implements ResultCallback {

	final BookInfoActivity.LoadBookTask owner;

	BookInfoParser(BookInfoActivity.LoadBookTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// This parser has no empty-body check, so an empty body makes the JSONObject
			// constructor throw and the code ends up as BUSINESS_UNKNOWN.
			JSONObject json = new JSONObject(result.result);
			result.business_resultcode = json.getInt("resultcode");
			switch (result.business_resultcode) {
			case ResultCodes.BUSINESS_OK:
				BookEntity book = JSON.parseObject(json.getString("goods"), BookEntity.class);
				// The recommendation list is optional: it is attached only when the
				// "listRecommend" key exists and "goods" parsed to a non-null book.
				if (book != null && json.has("listRecommend")) {
					List<RelateRecommendEntity> listRecommend = JSON.parseArray(json.getString("listRecommend"), RelateRecommendEntity.class);
					book.setListRecommend(listRecommend);
				}
				// A null book is still stored, so a BUSINESS_OK result can carry a null obj.
				result.obj = book;
				break;
			default:
				if (json.has("resultmessage")) {
					result.obj = json.getString("resultmessage");
				}
				break;
			}
		} catch (Exception e) {
			// Failures keep any obj set before the exception and print the stack trace.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			e.printStackTrace();
		}
	}
}
