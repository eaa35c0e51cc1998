package com.renvoto.guoshantang.widget;

import android.webkit.DownloadListener;

/**
 * 下载webview里包含的文件 - 回调对象
 *
 */
class WebViewDownloadListener implements DownloadListener {

    final AdvancedWebView webView;

    WebViewDownloadListener(AdvancedWebView awv) {
        this.webView = awv;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // With no listener set, the download is dropped silently, because WebView never
        // starts downloads itself.
        if (webView.listener != null) {
            webView.listener.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
