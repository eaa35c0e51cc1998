/*
 * Passes each WebChromeClient callback to the customWebChromeClient of the owning AdvancedWebView
 * when one is set, and to the platform default otherwise. Two groups differ. All four file-chooser
 * entry points go straight to the view's openFileInput and never reach the custom client. A
 * geolocation prompt is granted at once whenever the view's geolocationEnabled flag is set. The
 * orientation variant of onShowCustomView and the two permission callbacks act only at or above
 * their API levels.
 */
package com.renvoto.guoshantang.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * 处理web页面事件时调用的回调对象
 *
 */
class AdvancedWebChromeClient extends WebChromeClient {

    /**
     * Its fields are read again on every callback rather than kept here, so setting or clearing
     * customWebChromeClient or geolocationEnabled on the view changes behaviour from the next
     * event on.
     */
    final AdvancedWebView webView;

    /**
     * @param awv the webview on which the client is set
     */
    AdvancedWebChromeClient(AdvancedWebView awv) {
        super();
        this.webView = awv;
    }

    /**
     * 选择上传文件
     */
    public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
        // These overloads have no @Override because the public WebChromeClient does not declare
        // them; older WebView versions call them by signature, from before onShowFileChooser
        // existed.
        this.openFileChooser(uploadMsg, null);
    }

    public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType) {
        // Each shorter overload fills the missing argument with null and defers to the next, so
        // all three end in the same call.
        this.openFileChooser(uploadMsg, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // acceptType and capture are not used. The single-Uri callback goes in the first argument
        // with null in the second, the reverse of onShowFileChooser, so each callback style
        // arrives in its own argument of openFileInput.
        webView.openFileInput(uploadMsg, null);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The parameter named webView shadows the field, so this. is needed to reach the
        // AdvancedWebView; fileChooserParams is not passed on.
        this.webView.openFileInput(null, filePathCallback);
        // Returning true tells WebView that the chooser was taken over and that filePathCallback
        // will receive the result; this holds even with a custom client set, which never sees this
        // event.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Every callback below follows this pattern: a non-null custom client replaces the default
        // entirely, and the default runs only when none is set.
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * @since Android IceCreamSandwich (API level 14)
     */
    @SuppressLint("NewApi")
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // Below API 14 the call does nothing: neither the custom client nor the default runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (webView.customWebChromeClient != null) {
                webView.customWebChromeClient.onShowCustomView(view, requestedOrientation, callback);
            } else {
                super.onShowCustomView(view, requestedOrientation, callback);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The boolean says whether a new window will be handed back through resultMsg; the
        // platform default returns false, so without a custom client no window is created.
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // For this and the other JS dialogs, returning true means the handler owns result and must
        // call confirm or cancel on it; false, the default, lets WebView show its own dialog.
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsPrompt(view, url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsBeforeUnload(view, url, message, result) : super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // With geolocation enabled, every origin is allowed at once and neither the user nor the
        // custom client is asked; the third argument, false, keeps the grant from being
        // remembered, so the next request from that origin comes back here.
        if (webView.geolocationEnabled) {
            callback.invoke(origin, true, false);
        } else if (webView.customWebChromeClient != null) {
            // Otherwise the custom client decides; the platform default leaves callback uninvoked.
            webView.customWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * @since Android Lollipop (API level 21)
     */
    @Override
    @SuppressLint("NewApi")
    public void onPermissionRequest(PermissionRequest request) {
        // Below API 21 the request is ignored. A custom client becomes responsible for calling
        // grant or deny on request; the platform default denies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (webView.customWebChromeClient != null) {
                webView.customWebChromeClient.onPermissionRequest(request);
            } else {
                super.onPermissionRequest(request);
            }
        }
    }

    /**
     * @since Android Lollipop (API level 21)
     */
    @Override
    @SuppressLint("NewApi")
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (webView.customWebChromeClient != null) {
                webView.customWebChromeClient.onPermissionRequestCanceled(request);
            } else {
                super.onPermissionRequestCanceled(request);
            }
        }
    }

    @Override
    public boolean onJsTimeout() {
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onJsTimeout() : super.onJsTimeout();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // With no custom client, the base version calls the string overload above through virtual
        // dispatch, which reaches its base no-op; returning false lets WebView log the message
        // itself.
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return (webView.customWebChromeClient != null) ? webView.customWebChromeClient.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
        // The platform default keeps the current quota by passing it to quotaUpdater; a custom
        // client takes over that call.
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (webView.customWebChromeClient != null) {
            webView.customWebChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }

}
