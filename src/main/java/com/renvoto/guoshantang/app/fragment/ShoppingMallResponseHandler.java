/*
 * Parses the shopping-mall goods query body into the HttpResult it receives. On success, obj
 * becomes the BookEntity list under "listGoods". Otherwise obj becomes resultmessage when present.
 */
package com.renvoto.guoshantang.app.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class ShoppingMallResponseHandler implements ResultCallback {
	final ShappingMalFragment.GoodsQueryTask task;

	ShoppingMallResponseHandler(ShappingMalFragment.GoodsQueryTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try {
			// An empty body leaves the result untouched.
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				result.business_resultcode = json.getInt("resultcode");
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					result.obj = JSON.parseArray(json.getString("listGoods"),
							BookEntity.class);
					break;
				default:
					if (json.has("resultmessage"))
						result.obj = json.getString("resultmessage");
					break;
				}
			}
		} catch (Exception e) {
			// Parse failures of any kind replace the code with BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
	}
}
