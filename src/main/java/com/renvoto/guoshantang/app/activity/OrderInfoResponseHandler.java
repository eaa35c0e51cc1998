/*
 * Fills HttpResult in place from the order-commit response. resultcode goes to
 * business_resultcode. result.obj becomes an OrderEntity on BUSINESS_OK, or the server's
 * resultmessage string otherwise, so callers must check the code before casting obj.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class OrderInfoResponseHandler implements ResultCallback {

	OrderInfoResponseHandler(OrderGenerateActivity.OrderCommitTask task) {
		this.task = task;
	}
	
	@Override
	public void onResult(HttpResult result) {
		// An empty body leaves the result untouched. If orderInfo is missing or cannot be mapped
		// after the code was read, the catch replaces that code with BUSINESS_UNKNOWN, so a failed
		// conversion is never reported as OK.
		try {
			if (!TextUtils.isEmpty(result.result)) {
				JSONObject json = new JSONObject(result.result);
				// 结果代码
				result.business_resultcode = json.getInt("resultcode");
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					// orderInfo is a nested field, and fastjson maps it onto OrderEntity.
					result.obj = JSON.parseObject(json.getString("orderInfo"), 
							OrderEntity.class);
					break;
				default:
					if (json.has("resultmessage")) {
						result.obj = json.getString("resultmessage");
					}
					break;
				} // switch
            }
		} catch (Exception e) {
			// 转换发生异常
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			e.printStackTrace();
		}
	}
	
	private final OrderGenerateActivity.OrderCommitTask task;
}
