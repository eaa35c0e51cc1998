/*
 * Wires a WebView to one host Listener and to an optional client supplied by the caller. The
 * constructor installs its own chrome client, view client and download listener; the overridden
 * setWebChromeClient only stores the caller's client for forwarding. A page's file input goes
 * through openFileInput, which keeps the pending callback until answerFileInput delivers a result
 * and clears it. Until setListener is called, page events are dropped and file inputs get no file.
 */
package com.renvoto.guoshantang.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports page events to a Listener, answers file inputs through the system
 * chooser and hands downloads to the Listener.
 */
public class AdvancedWebView extends WebView {

	/**
	 * 网页事件回调
	 */
	public interface Listener {
		void onPageStarted(String url, Bitmap favicon);

		void onPageFinished(String url);

		void onPageError(int errorCode, String description, String failingUrl);

		void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

		/** A link the WebView cannot open itself (a scheme other than http and https). */
		void onExternalPageRequest(String url);
	}

	/** Request code of the file chooser started by openFileInput. */
	static final int REQUEST_CODE_FILE_PICKER = 51426;

	/** The listener given to setListener; it gets page events and download requests. */
	Listener listener;

	/** The client set through setWebChromeClient; AdvancedWebChromeClient forwards to it. */
	WebChromeClient customWebChromeClient;

	/** When set, every page may use the location without a prompt. */
	boolean geolocationEnabled;

	private Activity activity;

	/**
	 * Pending callback of the single-Uri file input form; null when none is waiting.
	 */
	private ValueCallback<Uri> fileUploadCallbackFirst;

	/**
	 * Pending callback of the Uri-array file input form; null when none is waiting.
	 */
	private ValueCallback<Uri[]> fileUploadCallbackSecond;

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is used because this class's own setWebChromeClient only records a client, which
		// would leave the internal one uninstalled.
		super.setWebChromeClient(new AdvancedWebChromeClient(this));
		setWebViewClient(new ListenerWebViewClient());
		setDownloadListener(new WebViewDownloadListener(this));
	}

	/**
	 * @param activity starts the file chooser
	 * @param listener gets the page events and the download requests
	 */
	public void setListener(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void setWebChromeClient(WebChromeClient client) {
		this.customWebChromeClient = client;
	}

	/**
	 * Opens the system chooser for a page's file input. Exactly one of the callbacks is set;
	 * without an activity it is answered at once with no file.
	 */
	void openFileInput(ValueCallback<Uri> fileUploadCallbackFirst, ValueCallback<Uri[]> fileUploadCallbackSecond) {
		// Both callbacks are stored before any answer so that answerFileInput can find the caller,
		// even when it runs at once below.
		this.fileUploadCallbackFirst = fileUploadCallbackFirst;
		this.fileUploadCallbackSecond = fileUploadCallbackSecond;
		if (activity == null) {
			answerFileInput(null);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Any openable file type is offered; the chooser's result returns to the activity under
		// REQUEST_CODE_FILE_PICKER.
		intent.setType("*/*");
		activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
	}

	private void answerFileInput(Uri uri) {
		// The single form gets the uri as is; the array form gets a one-element array, or null for
		// no file. Clearing both afterwards means each input is answered only once.
		if (fileUploadCallbackFirst != null) {
			fileUploadCallbackFirst.onReceiveValue(uri);
		} else if (fileUploadCallbackSecond != null) {
			fileUploadCallbackSecond.onReceiveValue(uri == null ? null : new Uri[] { uri });
		}
		fileUploadCallbackFirst = null;
		fileUploadCallbackSecond = null;
	}

	/**
	 * Passes the page events to the listener.
	 */
	private class ListenerWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (listener != null) {
				listener.onPageStarted(url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (listener != null) {
				listener.onPageFinished(url);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (listener != null) {
				listener.onPageError(errorCode, description, failingUrl);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// For example, "tel:123" has the scheme tel and goes to onExternalPageRequest; a link
			// with no scheme goes there too, since a null scheme matches neither check.
			String scheme = Uri.parse(url).getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				// false lets the WebView load http and https itself; true below stops it from
				// loading anything else.
				return false;
			}
			if (listener != null) {
				listener.onExternalPageRequest(url);
			}
			return true;
		}
	}
}
