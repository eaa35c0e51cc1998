/*
 * Keeps only resultStatus and memo; the result part is dropped.
 */
package com.renvoto.guoshantang.app.pay;

import android.text.TextUtils;

/**
 * The answer of the Alipay pay call, "resultStatus={9000};memo={...};result={...}", split into its
 * parts.
 */
public class PayResult {

	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		// Null or empty input leaves both fields null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part);
			} else if (part.startsWith("memo")) {
				memo = valueOf(part);
			}
		}
	}

	/** The text between the braces of "key={value}". */
	private static String valueOf(String part) {
		// In "resultStatus={9000}" the "={" is at index 12, so start is 14, and the last "}" at 18
		// gives "9000". With no "={", indexOf returns -1, start becomes 1, and "" is returned.
		int start = part.indexOf("={") + 2;
		int end = part.lastIndexOf("}");
		return start < 2 || end < start ? "" : part.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
