/*
 * Reads the cash-account query reply into the same HttpResult. The numeric "resultcode" goes into
 * business_resultcode. Only when that equals BUSINESS_OK is the "list" text parsed into
 * AccountWithdrawalsBean objects stored in obj. Text that is not JSON, or a missing key, sets the
 * code to BUSINESS_UNKNOWN instead.
 */
package com.renvoto.guoshantang.app.task;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.AccountWithdrawalsBean;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class CashAccountCallback implements ResultCallback {
	final QueryCashAccountTask task;

	CashAccountCallback(QueryCashAccountTask queryCashAccountTask) {
		task = queryCashAccountTask;
	}

	@Override
	public void onResult(HttpResult result) {
		try{
			JSONObject jo = new JSONObject(result.result);
			result.business_resultcode = jo.getInt("resultcode");
			switch(result.business_resultcode){
			case ResultCodes.BUSINESS_OK:
				String list = jo.getString("list");
				result.obj = JSON.parseArray(list, AccountWithdrawalsBean.class);
				break;
			}
			
		}catch(Exception e){
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
		}
		
	}

}
