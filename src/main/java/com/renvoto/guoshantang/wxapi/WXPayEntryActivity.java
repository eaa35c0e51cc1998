/*
 * Receives WeChat's callback intents and lets the SDK parse them. Pay responses are relayed as a
 * broadcast limited to this package, and the screen then closes.
 */
package com.renvoto.guoshantang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvoto.guoshantang.app.AppConstants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment. The result (errCode 0 paid, -1 failed,
 * -2 cancelled) goes on to OrderPayActivity as the broadcast it waits for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object must exist before handleIntent, and onNewIntent reuses it.
		api = WXAPIFactory.createWXAPI(this, AppConstants.WEIXIN_APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An instance that is already running gets later callbacks here. setIntent keeps getIntent
		// current, and the SDK parses the new intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent result = new Intent("com.renvoto.wenzun.ACTION_WX_PAY");
			// setPackage keeps the broadcast inside this app.
			result.setPackage(getPackageName());
			result.putExtra("errCode", resp.errCode);
			result.putExtra("prepayId", ((PayResp) resp).prepayId);
			sendBroadcast(result);
		}
		// Finishes after every response, pay or not, so this screen never stays open.
		finish();
	}
}
