/*
 * Defines transport result codes and business codes, and maps a pair of them to a user-facing
 * message.
 */
package com.renvoto.guoshantang.http;

public class ResultCodes {

	/**
	 * Transport codes: 200 and 201 come from HTTP status handling, and the negative codes come
	 * from client-side exceptions.
	 */
	public static final int SUCCESS = 200;
	public static final int CLIENT_TIMEOUT = -100;
	public static final int CONNECT_ERROR = -101;
	public static final int CLIENT_EXCEPTION = -102;
	public static final int SERVER_ERROR = 201;
	
	/**
	 * ResultHandler reads business codes from the response JSON "resultcode" field, or sets
	 * BUSINESS_UNKNOWN when parsing fails.
	 */
	public static final int BUSINESS_OK=1;
	public static final int BUSINESS_FAILED=0;
	public static final int LOGIN_TIMEOUT=-9999;
	public static final int BUSINESS_UNKNOWN=-1;

	public static boolean isSuccess(int code) {
		return code == SUCCESS;
	}

	public static String getErrorMessage(int resultcode, int businessresultcode,String msg) {
		String str;
		switch (resultcode) {
		case ResultCodes.CLIENT_TIMEOUT:
			str = "\u5ba2\u6237\u7aef\u8bf7\u6c42\u8d85\u65f6";
			break;
		case ResultCodes.CONNECT_ERROR:
			str = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25";
			break;
		case ResultCodes.CLIENT_EXCEPTION:
			str = "\u5ba2\u6237\u7aef\u8bf7\u6c42\u5f02\u5e38";
			break;
		// When the transport succeeds, the business code picks the message: BUSINESS_UNKNOWN
		// returns the caller's msg, and BUSINESS_OK falls to the default branch.
		case ResultCodes.SUCCESS:
			switch (businessresultcode) {
			case ResultCodes.BUSINESS_FAILED:
				str = "\u4e1a\u52a1\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25";
				break;
			case ResultCodes.BUSINESS_UNKNOWN:
				str = msg;
				break;
			case ResultCodes.LOGIN_TIMEOUT:
				str = "\u767b\u5f55\u5df2\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u9646";
				break;
			default:
				str = "\u670d\u52a1\u5668\u8bf7\u6c42\u5931\u8d25";
				break;
			}
			break;
		case ResultCodes.SERVER_ERROR:
			str = "\u670d\u52a1\u5668\u8bf7\u6c42\u5931\u8d25";
			break;
		// Unrecognised transport codes yield an empty string.
		default:
			str = "";
			break;
		}
		return str;
	}
}
