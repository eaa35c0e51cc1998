/*
 * Shows a survey page in a WebView for the logged-in user. initData reads the intent flag and
 * builds the page URL from the server base and the user's uuid, then setupWebView configures and
 * loads it. The page can call native code through a JsBridge registered as ljNativeInterface.
 * onDestroy stops and destroys the WebView before the activity goes away.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_consulationtest_info)
public class ConsultationTestActivity extends BaseActionBarActivity {
	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;

	@ViewInject(R.id.consultation_content)
	WebView contentWebView;

	boolean isDetail = false;

	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		waitDialog = new WaitDialog(this);
		titleView.setText("健康调查");
		// Reads the boolean extra under the key isDetil, defaulting to false when the extra is
		// absent.
		isDetail = getIntent().getBooleanExtra("isDetil", false);
		// Without user info the user is shown a toast and url is not assigned.
		if (AppContext.getInstance().getUserInfo()!=null) {
			url = DeviceInfo.serverUrl + "investigationAll?userUuid="+AppContext.getInstance().getUserInfo().getUserUuid();
		} else {
			ToastUtils.showToastText(this, "请退出重新登录");
		}

		setupWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void setupWebView() {

		// 启用javascript
		WebSettings settings = contentWebView.getSettings();
		// JavaScript plus DOM storage and database support let the page run scripts and keep local
		// data.
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		contentWebView.loadUrl(url);

		contentWebView.setWebViewClient(new WebViewClientImpl(this));
		contentWebView.setWebChromeClient(new WebChromeClientImpl(this));
		// Scripts on the loaded page reach JsBridge's exposed methods through the window object
		// named ljNativeInterface.
		contentWebView.addJavascriptInterface(new JsBridge(this), "ljNativeInterface");

	}

	@OnClick(R.id.commonTitleLayout_left_rll)
	public void click(View view) {
		switch (view.getId()) {
		case R.id.commonTitleLayout_left_rll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {

		// The null check lets onDestroy skip cleanup if the view is missing; stopLoading runs
		// before destroy so no load is in progress while the view is torn down.
		if (contentWebView != null) {
			contentWebView.stopLoading();
			contentWebView.destroy();
			contentWebView = null;
		}
		titleView = null;
		super.onDestroy();
	}

}
