/*
 * Supplies tab content for the main screen's TabHost as a new empty View for each tab; the tag is
 * ignored.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;
import android.widget.TabHost;

/**
 * 类说明：为标签页生成空白内容视图
 */
class MainTabContentFactory implements TabHost.TabContentFactory {
    final MainActivity activity;

    MainTabContentFactory(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(activity);
    }
}
