package com.renvoto.guoshantang.app.alipay;

import com.renvoto.guoshantang.app.DeviceInfo;

/**
 * The merchant's Alipay account. The ids and the key are placeholders.
 */
public class AlipayConfig {
	/** 合作者身份ID */
	public static final String PARTNER = "alipay-partner";
	/** 收款支付宝账号 */
	public static final String SELLER = "alipay-seller";
	/** 商户私钥（PKCS8，Base64） */
	public static final String RSA_PRIVATE = "alipay-rsa-private-key";
	/** 支付结果异步通知地址 */
	public static final String NOTIFY_URL = DeviceInfo.serverUrl + "alipayNotify";
}
