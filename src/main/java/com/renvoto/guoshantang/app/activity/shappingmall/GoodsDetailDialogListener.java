package com.renvoto.guoshantang.app.activity.shappingmall;

import android.view.View;

import com.renvoto.guoshantang.base.dialog.QrCodeDialog;

/**
 * Each click builds a new QrCodeDialog for the share url given at construction.
 */
class GoodsDetailDialogListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    private final String shareUrl;

    GoodsDetailDialogListener(GoodsDetailActivity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onClick(View view) {
        new QrCodeDialog(activity, shareUrl).show();
    }
}
