/*
 * Back button for the full-size image viewer: a click forwards to onBackPressed of the activity
 * that owns the adapter.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

/**
 * 类说明：查看大图返回按钮点击监听器
 */
class ImageViewBackListener implements View.OnClickListener {
    final ImageViewActivity.ImagePagerAdapter adapter;

    ImageViewBackListener(ImageViewActivity.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.owner.onBackPressed();
    }
}
