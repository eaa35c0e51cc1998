/*
 * Reads the play-record upload reply into the same HttpResult. "resultcode" becomes
 * business_resultcode. Text that cannot be parsed, or a missing code, sets BUSINESS_UNKNOWN and
 * puts a fixed error message in obj.
 */
package com.renvoto.guoshantang.app.task;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.http.handler.ResultCallback;

import org.json.JSONObject;

class UploadCallback implements ResultCallback {
	final PlayRecordUploader.UploadTask task;

	UploadCallback(PlayRecordUploader.UploadTask uploadTask) {
		task = uploadTask;
	}

	@Override
	public void onResult(HttpResult result) {
		
		try{
			JSONObject jsonObject = new JSONObject(result.result);
			result.business_resultcode = jsonObject.getInt("resultcode");
		}catch(Exception e){
			result.business_resultcode = ResultCodes.BUSINESS_UNKNOWN;
			result.obj = "数据异常";
		}
		
	}
	
}
