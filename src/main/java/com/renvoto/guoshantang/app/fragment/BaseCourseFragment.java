/*
 * Declares the single hook that every detail-screen tab must implement.
 */
package com.renvoto.guoshantang.app.fragment;

import com.renvoto.guoshantang.base.ui.BaseFragment;

/**
 * A tab of the course or book detail screen. The detail screen hands each tab its data through
 * update, first from the "content" argument and again after every reload.
 */
public abstract class BaseCourseFragment extends BaseFragment {

	/**
	 * obj is typed Object, so each subclass casts it to the type its screen passes.
	 */
	public abstract void update(Object obj);
}
