/*
 * Opens a fresh connection per call, writes the UTF-8 body and reads the reply in 4 KB chunks.
 */
package com.renvoto.guoshantang.app.wxpay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the XML of a WeChat Pay request.
 */
public class WxHttpUtil {

	/**
	 * Returns the answer's body, or no bytes when the request fails.
	 */
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows ten seconds each for connecting and for reading; a timeout throws and ends in
			// the catch.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(entity.getBytes("UTF-8"));
			// The body must be fully written before getResponseCode sends the request and reads
			// the status.
			out.close();
			// Only status 200 counts; any other status, even another 2xx, returns the empty array.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new byte[0];
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			// Runs on every path, the early returns included.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
