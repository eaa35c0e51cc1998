/*
 * Reads the shipping-options reply into the same HttpResult. "resultcode" becomes
 * business_resultcode, and on BUSINESS_OK the "listFreight" array is parsed into ExpressEntity
 * objects in obj.
 */
package com.renvoto.guoshantang.app.task;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.ExpressEntity;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class ExpressTypeCallback implements ResultCallback {
	final ExpressTypeTask task;

	ExpressTypeCallback(ExpressTypeTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try{
			JSONObject jo = new JSONObject(result.result);
			result.business_resultcode = jo.getInt("resultcode");
			switch(result.business_resultcode){
			case ResultCodes.BUSINESS_OK:
				String list = jo.getString("listFreight");
				result.obj = JSON.parseArray(list, ExpressEntity.class);
				break;
			// For any other code, obj gets the server's "resultmessage" when it is present.
			// Otherwise obj keeps its earlier value.
			default:
				if(jo.has("resultmessage")){
					result.obj = jo.getString("resultmessage");
				}
				break;
			}
			
		}catch(Exception e){
			// Text that is not JSON, or a missing "resultcode" or "listFreight", marks the result
			// BUSINESS_UNKNOWN.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			e.printStackTrace();
		}
		
	}

}
