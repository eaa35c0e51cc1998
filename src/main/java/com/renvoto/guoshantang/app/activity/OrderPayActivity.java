/*
 * Shows an order's discount and total, lets the user choose WeChat Pay or Alipay, and starts the
 * chosen payment. The order arrives as the serializable "order" extra; onCreate builds the views
 * first, then reads the order and closes the screen when it is missing. For WeChat, WxPayTask
 * posts a unified-order request in the background, builds a signed PayReq from the reply and hands
 * it to the WeChat API. The outcome returns as a broadcast, which PayResultReceiver forwards to
 * resultHandler after half a second. For Alipay, the order info is signed and paid on a separate
 * thread. returnOrderResult hands the order back to the caller with RESULT_OK.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.adapter.PayWayAdapter;
import com.renvoto.guoshantang.app.alipay.AlipayConfig;
import com.renvoto.guoshantang.app.alipay.AlipayUtil;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.PayWayEntity;
import com.renvoto.guoshantang.app.wxpay.UnifiedOrderResult;
import com.renvoto.guoshantang.app.wxpay.WxHttpUtil;
import com.renvoto.guoshantang.app.wxpay.WxPayConstants;
import com.renvoto.guoshantang.app.wxpay.WxPayUtil;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

@ContentView(R.layout.activity_order_pay)
public class OrderPayActivity extends BaseActionBarActivity {
	
	@ViewInject(R.id.activityOrderPay_discountAmount)
	private TextView discountAmountView;
	
	@ViewInject(R.id.activityOrderPay_totalAmount)
	private TextView totalAmountView;
	
	@ViewInject(R.id.activityOrderPay_payWay)
	private NoScrollListView payWayListView;
	
	@ViewInject(R.id.activityOrderPay_commit)
	private Button commitButton;
	
	/**
	 * Serves as both the list adapter and its item-click listener, so it keeps the selected index
	 * that click reads. Index 0 is WeChat and 1 is Alipay, following the order in which initViews
	 * adds the items.
	 */
	private PayWayAdapter payWayAdapter = null;
	
	private OrderEntity order = null;
	
	/**
	 * Keeps the running task so that a second tap cancels it before a new one starts.
	 */
	OrderPayActivity.WxPayTask wxPayTask; 
	
	private static final int PAY_REQUEST_CODE = 1;
	
	/**
	 * Created lazily by the first WeChat payment and then reused; onPostExecute calls it, so it is
	 * always set before any WxPayTask runs.
	 */
	private IWXAPI wxApi;
	
	private PayResultReceiver payResultReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		
		// Read after initViews, so the views already exist when showOrderAmounts fills them or
		// bails out.
		order = (OrderEntity) getIntent().getSerializableExtra("order");
		
		showOrderAmounts();
	}
	
	private void showOrderAmounts() {
		// With no order, a toast is shown and the screen closes. The return is needed because
		// finish does not stop execution, and the setText calls below would dereference null.
		if(null == order) {
			ToastUtils.showToastRes(this, R.string.no_arguments);
			finish();
			return;
		}
		
		discountAmountView.setText(String.valueOf(order.getPriceDifference()));
		totalAmountView.setText(String.valueOf(order.getPrice()));
	}
	
	private void initViews() {
		// waitDialog is shown and dismissed by WxPayTask around the network call.
		waitDialog = new WaitDialog(this);
		
		payWayAdapter = new PayWayAdapter(this);
		payWayListView.setAdapter(payWayAdapter);
		// Registering the adapter as the click listener is what updates the selection that the
		// commit button reads.
		payWayListView.setOnItemClickListener(payWayAdapter);
		
		ArrayList<PayWayEntity> dataList = new ArrayList<PayWayEntity>();
		// Insertion order fixes the indexes used by the switch in click: WeChat is 0 and Alipay is
		// 1.
		dataList.add(new PayWayEntity(R.drawable.pay_weixin, getString(R.string.pay_weixin)));
		dataList.add(new PayWayEntity(R.drawable.pay_zhifubao, getString(R.string.pay_zhifubao)));
		
		payWayAdapter.setItems(dataList);
		
		// Registered once per onCreate and paired with unregisterPayReceiver in onDestroy.
		registerPayReceiver();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("OrderPay", "onStop");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("OrderPay", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("OrderPay", "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("OrderPay", "onStart");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterPayReceiver();
	}
	
	@OnClick({R.id.commonTitleLayout_title, R.id.activityOrderPay_commit})
	public void click(View v) {
		switch (v.getId()) {
		case R.id.commonTitleLayout_title:
			finish();
			break;
			
		case R.id.activityOrderPay_commit:
			// Any index other than 0 or 1 falls through, and nothing happens.
			int selectedIndex = payWayAdapter.getSelectedIndex();
			switch(selectedIndex) {
			case 0: //微信支付
				startWxPay(order.getId(), getString(R.string.app_name), String.valueOf(order.getPrice()));
				break;
				
			case 1: //支付宝支付
				// The app name is used as both the Alipay title and the description.
				submitPayOrder(order.getId(), getString(R.string.app_name), getString(R.string.app_name), order.getPrice());
				break;
			}
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Both handlers are built at field initialisation with a reference to this activity, before
	 * onCreate runs.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new AlipayResultHandler(this);
	
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new PayCallbackHandler(this);
	
	/**
	 * 生成签名后的订单信息并在新线程中发起支付
	 * @param outTradeNo		交易单号
	 * @param title				标题
	 * @param desc				描述
	 * @param price				价格
	 */
	private void submitPayOrder(String outTradeNo, String title, String desc, double price) {
		// Combines trade number, title, price text, description and the notify URL into one order
		// string, which is then signed as a whole.
		String orderInfo = AlipayUtil.getOrderInfo(outTradeNo, title, String.valueOf(price), desc, AlipayConfig.NOTIFY_URL); // 订单信息
		String signInfo = AlipayUtil.sign(orderInfo);
		
		// Payment runs on a plain new thread so that the main thread is not blocked.
		AlipayPayRunnable payThread = new AlipayPayRunnable(this, signInfo);
		new Thread(payThread).start();
	}
	
	/**
	 * 发送支付结果给应用
	 */
	final void returnOrderResult() {
		// The caller receives the order under the same "order" key it passed in.
		Intent data = new Intent();
		data.putExtra("order", order);
		
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	/**
	 * 启动微信支付
	 * @param outTradeNo		交易单号
	 * @param title				标题
	 * @param totalPrice		总价
	 */
	private void startWxPay(String outTradeNo, String title, String totalPrice) {
		if(null == wxApi) {
			wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WEIXIN_APP_ID, false);
			// Registration happens only when the API object is first created, so repeated payments
			// reuse it.
			wxApi.registerApp(AppConstants.WEIXIN_APP_ID);
		}
		
		// 当前微信版本是否支持支付
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
		// Payment proceeds only when the installed WeChat reports a support level at or above the
		// constant; otherwise a toast explains why.
		if(isPaySupported) {
			// Cancels an unfinished earlier request so that only one unified-order call is in
			// flight.
			if(null != wxPayTask) {
				wxPayTask.cancel(true);
				wxPayTask = null;
			}
			
			wxPayTask = new WxPayTask();
			// The argument order must match the indexes doInBackground reads: trade number, title,
			// price.
			wxPayTask.execute(outTradeNo, title, totalPrice);
		} else {
			ToastUtils.showToastRes(this, R.string.no_support_for_current_wx_version);
		}
	}
	
	/**
	 * 发送微信支付表单请求给服务器，生成预支付交易单
	 */
	private class WxPayTask extends AsyncTask<String, Void, PayReq> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread; onPostExecute dismisses the dialog on both outcomes.
			waitDialog.show();
		}

		@Override
		protected PayReq doInBackground(String... params) {
			String outTradeNo = params[0];
			String title = params[1];
			String totalPrice = params[2];
			// Blocking HTTP post, made here because this method runs off the main thread.
			final byte[] content = WxHttpUtil.httpPost(WxPayConstants.UNIFIED_ORDER_URL, 
					WxPayUtil.buildUnifiedOrderParams(AppConstants.WEIXIN_APP_ID,
							WxPayConstants.MCH_ID, WxPayConstants.API_KEY, WxPayConstants.NOTIFY_URL, 
							outTradeNo, title, totalPrice));
			// The reply bytes are decoded with the platform default charset. When parsing yields
			// null, the method returns null and the caller shows a failure toast.
			UnifiedOrderResult unifiedOrder = WxPayUtil.parseUnifiedOrderResult(new String(content));
			
			PayReq request = null;
			if(null != unifiedOrder) {
				request = new PayReq();
				request.appId = unifiedOrder.getAppId();
				request.partnerId = unifiedOrder.getMchId();
				request.prepayId = unifiedOrder.getPrepayId();
				// The nonce and timestamp are generated locally rather than taken from the
				// unified-order reply.
				request.nonceStr = WxPayUtil.genNonceStr();
				request.timeStamp = String.valueOf(WxPayUtil.genTimeStamp());
				// Fixed package value that WeChat app payment expects.
				request.packageValue = "Sign=WXPay";
				
				// The signature covers exactly these six fields, with lowercase keys, and is
				// computed with the API key; any field changed after signing would fail
				// verification.
				HashMap<String, String> signParams = new HashMap<String, String>();
				signParams.put("appid", request.appId);
				signParams.put("partnerid", request.partnerId);
				signParams.put("prepayid", request.prepayId);
				signParams.put("package", request.packageValue);
				signParams.put("noncestr", request.nonceStr);
				signParams.put("timestamp", request.timeStamp);
				request.sign = WxPayUtil.genSign(signParams, WxPayConstants.API_KEY);
			}
			
			return request;
		}

		@Override
		protected void onPostExecute(PayReq request) {
			waitDialog.dismiss();
			if(null != request) {
				wxApi.sendReq(request);
			} else {
				ToastUtils.showToastText(OrderPayActivity.this, "微信支付调用失败，请重试!");
			}
			
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	private class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing errCode extra becomes -1.
			int errCode = intent.getIntExtra("errCode", -1);
			String prePayId = intent.getStringExtra("prepayId");
			
			Bundle bundle = new Bundle();
			bundle.putInt("code", errCode);
			bundle.putString("preId", prePayId);
			Message msg = new Message();
			msg.setData(bundle);
			// A fresh Message carries the code and prepay id to resultHandler, delivered 500 ms
			// later.
			resultHandler.sendMessageDelayed(msg, 500);
		}
	}
	
	private void registerPayReceiver() {
		payResultReceiver = new PayResultReceiver();
		
		IntentFilter filter = new IntentFilter();
		// Matching intents must carry this action, and any category they carry must be this one.
		filter.addAction("com.renvoto.wenzun.ACTION_WX_PAY");
		filter.addCategory("com.renvoto.wenzun.CATEGORY_WX_PAY");
		
		registerReceiver(payResultReceiver, filter);
	}
	
	private void unregisterPayReceiver() {
		unregisterReceiver(payResultReceiver);
	}
}
