/*
 * Routes each url the ConsultationTestActivity page navigates to. The url prefix checked below
 * ends the activity with RESULT_OK. mailto:, geo: and tel: links go to the system through
 * ACTION_VIEW, and every other url loads in the same WebView.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    final ConsultationTestActivity activity;

    WebViewClientImpl(ConsultationTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://scoreandroid")) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // Every branch returns true, which tells the WebView the app handled the url itself. That
        // is why the last branch has to call loadUrl explicitly.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        activity.contentWebView.stopLoading();
    }
}
