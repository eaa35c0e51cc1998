/*
 * Holds a single inflated prompt view. Each setPromptLayout call throws away the previous prompt
 * and shows a freshly inflated one.
 */
package com.renvoto.guoshantang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 提示布局：显示加载失败、数据为空等提示页面。
 * The caller passes the prompt layout and shows or hides this view itself.
 */
public class PromptLayout extends FrameLayout {

	public PromptLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the shown prompt with the given layout. A click on the prompt goes to listener,
	 * which may be null for a prompt without an action.
	 */
	public void setPromptLayout(int layoutId, View.OnClickListener listener) {
		// Clearing first keeps at most one prompt inside the frame.
		removeAllViews();
		// The frame is passed as parent so FrameLayout params are built, while attachToRoot false
		// leaves adding to addView.
		View prompt = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		prompt.setOnClickListener(listener);
		addView(prompt);
	}
}
