/*
 * Mutable result record filled by HttpSender, then by ApiRequest and ResultHandler.
 */
package com.renvoto.guoshantang.http;

public class HttpResult {

	public int resultcode;
	public int business_resultcode;
	public String result = "";
	public String methodName = "";
	public short shortFlag = 0;
	public Object obj;

	/**
	 * Unparsable or null input falls back to 0.
	 */
	public void setShortFlag(String shortFlag) {
		try {
			this.shortFlag = Short.parseShort(shortFlag);
		} catch (Exception e) {
			this.shortFlag = 0;
		}
	}
}
