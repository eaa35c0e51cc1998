/*
 * Builds the signed XML of a unified order and reads fields back from the answer. md5 backs both
 * the nonce and the signature, and genSign sorts the keys, so map order never matters.
 */
package com.renvoto.guoshantang.app.wxpay;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds, signs and reads the XML of WeChat Pay's unified order.
 */
public class WxPayUtil {

	/**
	 * @param totalPrice 元，如 "12.5"; sent as fen
	 */
	public static String buildUnifiedOrderParams(String appId, String mchId, String apiKey, String notifyUrl,
			String outTradeNo, String body, String totalPrice) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("mch_id", mchId);
		// A fresh 32-digit lowercase hex nonce is made on every call, so two builds of one order
		// differ.
		params.put("nonce_str", genNonceStr());
		params.put("body", body);
		params.put("out_trade_no", outTradeNo);
		// "12.5" becomes 1250, and "12.345" becomes 1234.5, rounded half up to 1235. A non-numeric
		// price throws NumberFormatException.
		params.put("total_fee", new BigDecimal(totalPrice).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
		params.put("spbill_create_ip", "127.0.0.1");
		params.put("notify_url", notifyUrl);
		params.put("trade_type", "APP");
		// Signed after all other fields are in. genSign skips the sign key, so the stored sign
		// does not sign itself.
		params.put("sign", genSign(params, apiKey));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></").append(e.getKey()).append('>');
		}
		return xml.append("</xml>").toString();
	}

	/**
	 * Returns null unless both return_code and result_code are SUCCESS and a prepay id came back.
	 */
	public static UnifiedOrderResult parseUnifiedOrderResult(String xml) {
		if (!"SUCCESS".equals(field(xml, "return_code")) || !"SUCCESS".equals(field(xml, "result_code"))
				|| field(xml, "prepay_id") == null) {
			return null;
		}
		return new UnifiedOrderResult(field(xml, "appid"), field(xml, "mch_id"), field(xml, "prepay_id"));
	}

	private static String field(String xml, String name) {
		// Reads the first element with that name, with or without a CDATA wrapper; a missing tag
		// gives null.
		Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	public static String genNonceStr() {
		return md5(String.valueOf(new Random().nextInt(10000) + System.nanoTime()));
	}

	/** 秒 */
	public static long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * MD5 (upper case) of the non-empty parameters sorted by name, "k1=v1&k2=v2&key=apiKey".
	 */
	public static String genSign(Map<String, String> params, String apiKey) {
		StringBuilder sb = new StringBuilder();
		// With appid=a and body=b, the signed text is "appid=a&body=b&key=" plus apiKey. Null or
		// empty values and the sign key are left out.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null && e.getValue().length() > 0 && !"sign".equals(e.getKey())) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		return md5(sb.append("key=").append(apiKey).toString()).toUpperCase();
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte gives
				// exactly two hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
