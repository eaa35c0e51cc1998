/*
 * Shows a book's catalogue as HTML in a single-column WebView with JavaScript on. The markup comes
 * from the "content" argument at start-up and can be replaced later through update.
 */
package com.renvoto.guoshantang.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvoto.guoshantang.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BookCatelogFragment extends BaseCourseFragment {

	@ViewInject(R.id.fragmentBookIntroduction_content)
	private WebView webView;
	
	private String content;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_book_introduction;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The WebView is configured before the first update, so its settings apply to the first
		// page load.
		initWebView();
		Bundle bundle = getArguments();
		if (bundle != null) {
			content = bundle.getString("content");
			update(content);
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
    	webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.requestFocus();
	}
	
	@Override
	public void update(Object cont) {
		// Null or non-String input is ignored. If the view has not been injected yet, the text is
		// only stored and nothing is loaded.
		if (cont != null && (cont instanceof String)) {
			content = (String)cont;
			if (webView != null) {
				if (TextUtils.isEmpty(content)) {
					// Empty content loads a blank page, which clears any catalogue shown before.
					webView.loadData("", "text/html", "utf-8");
				}else {
					// content is HTML markup, loaded as is, so '#' and '%' in it are kept.
					webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				}
			}
		}
	}
}
