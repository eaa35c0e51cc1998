/*
 * Scrolls the institution detail page to its top, using the owner's pull-to-refresh view whose
 * refreshable child is cast to ScrollView.
 */
package com.renvoto.guoshantang.app.activity;

import android.widget.ScrollView;

/**
 * 类说明：机构详情页滚动到顶端
 */
class InstitutionScrollToTopRunnable implements Runnable {
    final InstitutionDetailActivity.DetailLoadTask loader;

    InstitutionScrollToTopRunnable(InstitutionDetailActivity.DetailLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        ScrollView scrollView = (ScrollView) loader.owner.refreshView.getRefreshableView();
        // FOCUS_UP jumps to the very top of the content.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
