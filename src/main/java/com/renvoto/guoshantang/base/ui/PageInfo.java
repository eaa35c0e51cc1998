/*
 * Immutable description of one page: every field is final and public, set once by the constructor
 * and read directly.
 */
package com.renvoto.guoshantang.base.ui;

import android.os.Bundle;

/**
 * One page of a ViewPageFragmentAdapter: its titles, fragment class and arguments.
 */
public final class PageInfo {
    public final String title;
    public final String subTitle;
    public final Class<?> cls;
    public final Bundle args;

    public PageInfo(String title, String subTitle, Class<?> cls, Bundle args) {
        this.title = title;
        this.subTitle = subTitle;
        this.cls = cls;
        this.args = args;
    }
}
