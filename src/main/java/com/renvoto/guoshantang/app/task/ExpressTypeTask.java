/*
 * Requests shipping options for a delivery area and a set of goods from a background thread. The
 * constructor fixes every parameter, and doInBackground sends them with ExpressTypeCallback
 * filling the returned HttpResult. The class is abstract, so it is used through a subclass.
 */
package com.renvoto.guoshantang.app.task;

import android.content.Context;

import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.litesuits.android.async.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ExpressTypeTask extends AsyncTask<Void, Void, HttpResult>{
	private HttpRequestParam params;
	private Context context;

	public ExpressTypeTask(Context ctx, String provinceCode, String cityCode, String sectionCode, HashMap<String,Integer> goodsNums){
		context = ctx;
		params = new HttpRequestParam();
		params.add("methodname", "wzAppInterface/getExpressType");
		params.add("provinceCode", provinceCode);
		params.add("cityCode", cityCode);
		params.add("sectionCode", sectionCode);
		
		// goodsNums maps goods id to quantity. It is flattened into two comma-separated lists in
		// the same key order. For example, {a=2, b=5} gives goodsId "a,b" and num "2,5", with the
		// order set by HashMap iteration. A null or empty map sends neither parameter.
		if(goodsNums!=null&&!goodsNums.isEmpty()){
			StringBuffer goodsidBfr = new StringBuffer();
			StringBuffer numBfr = new StringBuffer();
			List<String> keys = new ArrayList<String>(goodsNums.keySet());
			int len = keys.size() ;
			for(int i = 0; i < len ; i ++){
				String goodsId = keys.get(i);
				goodsidBfr.append(goodsId);
				numBfr.append(goodsNums.get(goodsId));
				// A comma goes only between items, so the last item has none after it.
				if(i!=len-1){
					goodsidBfr.append(",");
					numBfr.append(",");
				}
			}
			params.add("goodsId", goodsidBfr.toString());
			params.add("num", numBfr.toString());
		}
		
		
	}

	@Override
	protected HttpResult doInBackground(Void... pParams) {
		return ApiRequest.request(context, DeviceInfo.serverUrl, params, null, new ExpressTypeCallback(this));
	}
}
