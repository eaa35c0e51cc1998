/*
 * Single-method callback for a back press that returns a boolean result to whoever invokes it.
 */
package com.renvoto.guoshantang.base.ui;

public interface BackPressListener {
	boolean onBackPressed();
}
