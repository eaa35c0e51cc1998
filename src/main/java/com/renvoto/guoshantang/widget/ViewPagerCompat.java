/*
 * A plain ViewPager subclass with no behaviour of its own.
 */
package com.renvoto.guoshantang.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the consultation tab.
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
