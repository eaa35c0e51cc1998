/*
 * Shows an about screen: after the base class sets the layout and injects the views, onCreate
 * fills the version label from NetworkUtil and the info text from a raw resource read through
 * FileUtils, and a click on the title closes the screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.FileUtils;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 描述: 关于
 */
@ContentView(R.layout.activity_about) 
public class AboutActivity extends BaseActionBarActivity {
	
	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	
	@ViewInject(R.id.about_version)
	private TextView versionView;
	
	@ViewInject(R.id.about_info)
	private TextView infoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		waitDialog = new WaitDialog(this);

		versionView.setText(NetworkUtil.getVersionName(this));
		// The about text is read from the raw resource on the main thread each time the screen is
		// created.
		infoView.setText(loadAboutText());
	}

	/**
	 * 标题上的返回按钮。
	 */
	@OnClick(R.id.commonTitleLayout_title)
	public void onClick(View v) {
		finish();
	}

	/**
	 * 加载about文本数据。
	 */
	private String loadAboutText() {
		return FileUtils.readRawResource(this, R.raw.about);
	}
	
}
