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
	 * Shared by every HttpSender; each constructor call re-applies the same settings to this one
	 * object.
	 */
	private static final HttpParams params = new BasicHttpParams();
	HttpClient client;


	public static HttpSender create(){
		return new HttpSender();
	}

	private HttpSender() {
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
		// Connect and read timeouts are both 10000 ms, that is 10 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);

		// This first client only supplies its default scheme registry (http and https) to the
		// pooled manager.
		this.client = new DefaultHttpClient();
		ClientConnectionManager manager = this.client.getConnectionManager();
		this.client = new DefaultHttpClient(new ThreadSafeClientConnManager(
				params, manager.getSchemeRegistry()), params);
	}

	public HttpResult post(String url,
			HttpRequestParam params, ProgressListener listener, String cookie) {
		ProgressEntity localProgressEntity = new ProgressEntity(
				buildMultipart(params), listener);
		return send(url, localProgressEntity, cookie);
	}

	private HttpResult send(String url,
			ProgressEntity progressEntity, String cookie) {
		// Status 200 stores the body; any other status gives SERVER_ERROR (201) and leaves result
		// as "".
		HttpResult httpResult = new HttpResult();
		HttpPost localHttpPost = new HttpPost(url);

		localHttpPost.setEntity(progressEntity);
		localHttpPost.setHeader("Range", "bytes=");
		localHttpPost.setHeader("cookie", cookie);

		try {
			HttpResponse localHttpResponse = this.client.execute(localHttpPost);
			if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
				httpResult.resultcode = 200;
				httpResult.result = EntityUtils
						.toString(localHttpResponse.getEntity());
				return httpResult;
			}
			httpResult.resultcode = 201;
			return httpResult;
		} catch (SocketTimeoutException e) {
			httpResult.resultcode = -100;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			httpResult.resultcode = -101;
		} catch (Exception e) {
			httpResult.resultcode = -102;
			e.printStackTrace();
		}
		return httpResult;
	}

	/**
	 * Text fields go in first, then files named image0.jpg, image1.jpg and so on, by list
	 * position.
	 */
	private MultipartEntity buildMultipart(HttpRequestParam params) {
		MultipartEntity result = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		HashMap<String, String> paramString1 = params.getStrParams();
		if (!paramString1.isEmpty()){
			for (Map.Entry<String, String> entry : paramString1.entrySet()) {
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

	/**
	 * Values are URL-encoded as UTF-8 before being sent, so "a b" goes out as "a+b".
	 */
	private StringBody encodeValue(String paramString) {
		StringBody localStringBody = null;
		try {
			localStringBody = new StringBody(URLEncoder.encode(paramString,
					"utf-8"));
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
		}
		return localStringBody;
	}
}
