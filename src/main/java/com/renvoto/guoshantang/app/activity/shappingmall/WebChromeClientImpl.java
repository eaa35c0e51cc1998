package com.renvoto.guoshantang.app.activity.shappingmall;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvoto.guoshantang.util.ToastUtils;

class WebChromeClientImpl extends WebChromeClient {
    final ConsultationTestActivity activity;

    WebChromeClientImpl(ConsultationTestActivity activity) {
        this.activity = activity;
    }

    /**
     * Page alerts appear as toasts and are confirmed at once, so the page's script goes on.
     * Returning true means no native dialog is shown.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        ToastUtils.showToastText(activity, message);
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The progress dialog stays up below 100 and is cancelled at 100. The isShowing check
        // stops repeated show calls.
        if (newProgress == 100) {
            activity.waitDialog.cancel();
        } else {
            if (!activity.waitDialog.isShowing()) {
                activity.waitDialog.show();
            }
        }
    }
}
