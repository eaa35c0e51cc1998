/*
 * Launch screen: on creation it first stores deep-link parameters from the launching intent in
 * AppContext, then schedules one delayed message to WelcomeHandler that chooses the guide or the
 * splash; destroying the activity drops that message.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.image.PreferenceHelper;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.HashMap;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActionBarActivity {
	/**
	 * Milliseconds before the guide or splash message reaches the handler.
	 */
	private int splashDelay = 2000;
	private final int msgSplash = 0;
	private final int msgGuide = 1;
	PreferenceHelper prefs = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new WelcomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleSchemeIntent();
		startSplash();
	}

	/**
	 * 初始化配置并延迟发送开屏消息
	 */
	protected void startSplash() {
		// Reads the preferences file "sp_FF"; while "ac" holds its true default, the handler gets
		// msgGuide (1) after 2000 ms, otherwise it gets msgSplash (0).
		prefs = new PreferenceHelper(this, "sp_FF");
		// "ac" stays true until AppGuidePageUI has been shown once.
		handler.sendEmptyMessageDelayed(prefs.getBoolean("ac", true) ? msgGuide : msgSplash, splashDelay);
	}

	/**
	 * 如果有Intent被传递 取出Scheme跳转过来
	 */
	private void handleSchemeIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			String scheme = intent.getScheme();
			Uri uri = intent.getData();
			if (uri != null) {
				String host = uri.getHost();
				String path = uri.getPath();
				if ("wenzun".equals(scheme) && "detail".equals(host) && "/index".equals(path)) {
					String id = uri.getQueryParameter("id");
					String type = uri.getQueryParameter("type");
					String code = uri.getQueryParameter("code");
					if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("id", id);
						params.put("type", type);
						params.put("code", code);
						AppContext.getInstance().setExtraParams(params);
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removing both pending messages stops the handler from acting on a destroyed activity.
		handler.removeMessages(msgGuide);
		handler.removeMessages(msgSplash);
		super.onDestroy();
	}
}
