/*
 * Parses the JSON body of the user-info save reply and writes the outcome into the shared
 * HttpResult. The server's "resultcode" becomes business_resultcode. On success obj holds the
 * parsed UserInfo; otherwise it holds the optional "resultmessage" text.
 */
package com.renvoto.guoshantang.base.dialog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class UserInfoResponseHandler implements ResultCallback{
	
	final EditUserInfoDialog.SaveUserInfoTask task;
	
	UserInfoResponseHandler(EditUserInfoDialog.SaveUserInfoTask task) {
		this.task = task;
	}

	@Override
	public void onResult(HttpResult result) {
		try{
			// An empty body leaves the result's codes and obj as the request left them.
			if (!TextUtils.isEmpty(result.result)){
				JSONObject json = new JSONObject(result.result);
				result.business_resultcode=json.getInt("resultcode");
				
				switch (result.business_resultcode) {
				case ResultCodes.BUSINESS_OK:
					// The nested "userInfo" value is read as a string and parsed with fastjson.
					result.obj = JSON.parseObject(json.getString("userInfo"),UserInfo.class);
					break;
				default:
					// With no message, obj keeps its earlier value, and the caller then builds an
					// error text from the codes.
					if(json.has("resultmessage")){
						result.obj = json.getString("resultmessage");
					}
					
					break;
				}
			}
		}catch(Exception ex){
			// Any parse failure, including a missing field, is reported as an unknown business
			// result.
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			ex.printStackTrace();
		}
	}

}
