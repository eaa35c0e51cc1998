/*
 * Immutable: the three ids are fixed in the constructor. appId or mchId may be null when the
 * answer lacked those tags.
 */
package com.renvoto.guoshantang.app.wxpay;

/**
 * A successful answer of the unified order: the prepay id of the order and who it belongs to.
 */
public class UnifiedOrderResult {
	private String appId;
	private String mchId;
	private String prepayId;

	public UnifiedOrderResult(String appId, String mchId, String prepayId) {
		this.appId = appId;
		this.mchId = mchId;
		this.prepayId = prepayId;
	}

	public String getAppId() {
		return appId;
	}

	public String getMchId() {
		return mchId;
	}

	public String getPrepayId() {
		return prepayId;
	}
}
