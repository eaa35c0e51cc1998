/*
 * Builds a multipart body from request parameters, wraps it to report upload progress, posts it
 * with a cookie header, and maps the outcome to a ResultCodes value in an HttpResult. Each
 * instance creates its own HttpClient in the constructor, while the parameter object holding
 * timeouts and protocol settings is static and shared by every instance. Exceptions from execute
 * or from reading the body do not propagate: they become negative client codes, and any non-200
 * HTTP status becomes SERVER_ERROR.
 */
package com.renvoto.guoshantang.http;

import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求数据，post请求
 */
public class HttpSender {

	/**
	 * Shared by all instances; each constructor call rewrites the same settings before the new
	 * client is built with them.
	 */
	private static final HttpParams params = new BasicHttpParams();
	HttpClient client;


	public static HttpSender create(){
		return new HttpSender();
	}

	private HttpSender() {
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
		// Connection and socket read timeouts are both 10 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);

		// This first default client only supplies its scheme registry to the thread-safe
		// connection manager used by the client that is kept.
		this.client = new DefaultHttpClient();
		ClientConnectionManager manager = this.client.getConnectionManager();
		this.client = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, manager.getSchemeRegistry()), params);
	}

	public HttpResult post(String url,
			HttpRequestParam params, ProgressListener listener, String cookie) {
		// Progress is reported while the multipart body is written during execute.
		return send(url, new ProgressEntity(buildMultipart(params), listener), cookie);
	}

	private HttpResult send(String url,
			ProgressEntity progressEntity, String cookie) {
		HttpResult httpResult = new HttpResult();
		HttpPost httpPost = new HttpPost(url);

		httpPost.setEntity(progressEntity);
		httpPost.setHeader("Range", "bytes=");
		httpPost.setHeader("cookie", cookie);

		try {
			HttpResponse response = this.client.execute(httpPost);
			// Only status 200 reads the body into result; every other status leaves result empty
			// and returns SERVER_ERROR.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpResult.resultcode = ResultCodes.SUCCESS;
				httpResult.result = EntityUtils
						.toString(response.getEntity());
				return httpResult;
			}
			httpResult.resultcode = ResultCodes.SERVER_ERROR;
			return httpResult;
		} catch (SocketTimeoutException e) {
			httpResult.resultcode = ResultCodes.CLIENT_TIMEOUT;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			httpResult.resultcode = ResultCodes.CONNECT_ERROR;
		} catch (Exception e) {
			httpResult.resultcode = ResultCodes.CLIENT_EXCEPTION;
			e.printStackTrace();
		}
		return httpResult;
	}

	/**
	 * Each text value is URL-encoded as UTF-8 before becoming a part, and files become parts named
	 * by position, so three paths yield image0.jpg, image1.jpg and image2.jpg.
	 */
	private MultipartEntity buildMultipart(HttpRequestParam params) {
		MultipartEntity result = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		HashMap<String, String> strParams = params.getStrParams();
		if (!strParams.isEmpty()){
			for (Map.Entry<String, String> entry : strParams.entrySet()) {
				result.addPart(entry.getKey(), encodeValue(entry.getValue()));
			}
		}

		ArrayList<String> fileParams = params.getFileParams();
		if (!fileParams.isEmpty()) {
			int fileSize = fileParams.size();
			for (int i = 0; i < fileSize; i++) {
				result.addPart("image"+i+".jpg",
				 		new FileBody(new File(fileParams.get(i))));
			}
		}
		return result;
	}

	private StringBody encodeValue(String value) {
		StringBody stringBody = null;
		try {
			stringBody = new StringBody(URLEncoder.encode(value,
					"utf-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return stringBody;
	}
}
