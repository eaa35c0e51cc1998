package com.renvoto.guoshantang.app.wxpay;

import com.renvoto.guoshantang.app.DeviceInfo;

/**
 * The merchant's WeChat Pay account. The id and the key are placeholders.
 */
public class WxPayConstants {
	/** 商户号 */
	public static final String MCH_ID = "wx-mch-id";
	/** 商户 API 密钥 */
	public static final String API_KEY = "wx-api-key";
	/** 支付结果通知地址 */
	public static final String NOTIFY_URL = DeviceInfo.serverUrl + "wxpayNotify";
	/** 统一下单 */
	public static final String UNIFIED_ORDER_URL = DeviceInfo.serverUrl + "pay/unifiedorder";
}
