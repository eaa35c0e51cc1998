/*
 * Builds the order text for an Alipay payment and signs it. getOrderInfo joins the merchant ids
 * from AlipayConfig, the caller's order fields and fixed service parameters into key="value" pairs
 * separated by &. sign then appends an RSA signature over exactly that text, followed by the
 * signature type.
 */
package com.renvoto.guoshantang.app.alipay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds the order text handed to the Alipay pay call and signs it with the merchant's key.
 */
public class AlipayUtil {

	/**
	 * @param price 元，如 "12.5"
	 */
	public static String getOrderInfo(String outTradeNo, String subject, String price, String body, String notifyUrl) {
		// Each value is placed between double quotes exactly as given, with no escaping or
		// encoding.
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(AlipayConfig.PARTNER).append('"');
		sb.append("&seller_id=\"").append(AlipayConfig.SELLER).append('"');
		sb.append("&out_trade_no=\"").append(outTradeNo).append('"');
		sb.append("&subject=\"").append(subject).append('"');
		sb.append("&body=\"").append(body).append('"');
		sb.append("&total_fee=\"").append(price).append('"');
		sb.append("&notify_url=\"").append(notifyUrl).append('"');
		// These trailing pairs are the same for every order.
		sb.append("&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
		return sb.toString();
	}

	/**
	 * Returns the order text with its RSA (SHA1) signature appended. A key that can't be read
	 * gives an empty signature, which Alipay refuses.
	 */
	public static String sign(String orderInfo) {
		String sign = "";
		try {
			// The key text is decoded from Base64 into PKCS8 bytes and turned into an RSA private
			// key.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(AlipayConfig.RSA_PRIVATE, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The signature covers the UTF-8 bytes of orderInfo, so the text must not change after
			// signing.
			signature.update(orderInfo.getBytes("UTF-8"));
			// The signature bytes become single-line Base64, then are URL-encoded so that
			// characters such as + and / survive inside the quoted value.
			sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For an orderInfo X, the result is X&sign="<signature>"&sign_type="RSA".
		return orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
	}
}
