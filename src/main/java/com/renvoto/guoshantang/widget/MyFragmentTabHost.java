/*
 * setup must run before addTab, because addTab uses the fragment manager. The host listens to its
 * own tab changes and keeps one fragment per tab tag. onTabChanged hides the current fragment,
 * shows or adds the new one, and then calls the outside listener.
 */
package com.renvoto.guoshantang.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

/**
 * The tab host of the main screen. Each tab's fragment is added the first time its tab is shown and
 * hidden, not detached, when another tab is, so it keeps its view and data.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final Map<String, Fragment> fragments = new HashMap<String, Fragment>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private OnTabChangeListener listener;
	private Fragment current;

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The host is its own listener; the overridden setter below keeps callers from replacing
		// it and stores their listener instead.
		super.setOnTabChangedListener(this);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
	}

	/** A fragment the manager restored under the tab's tag is kept, hidden until its tab is shown. */
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		Fragment fragment = manager.findFragmentByTag(tabSpec.getTag());
		if (fragment != null) {
			// A restored fragment is hidden at once so it stays out of sight. Since it is already
			// added, it is later shown rather than added twice.
			manager.beginTransaction().hide(fragment).commitNow();
		} else {
			fragment = Fragment.instantiate(context, clss.getName(), args);
		}
		fragments.put(tabSpec.getTag(), fragment);
		addTab(tabSpec);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		listener = l;
	}

	@Override
	public void onTabChanged(String tabId) {
		FragmentTransaction ft = manager.beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		// Every tab id must have been registered through addTab with a class; otherwise current is
		// null here.
		current = fragments.get(tabId);
		if (current.isAdded()) {
			ft.show(current);
		} else {
			// Adding under tabId lets findFragmentByTag recover this fragment after a restore.
			ft.add(containerId, current, tabId);
		}
		ft.commitNow();
		if (listener != null) {
			listener.onTabChanged(tabId);
		}
	}
}
