/*
 * Single no-argument callback; BaseFragment implements it as an empty hook that subclasses
 * override.
 */
package com.renvoto.guoshantang.base.ui;

/**
 * tab点击监听
 */
public interface TabReselectListener {

	void onTabReselect();
}
