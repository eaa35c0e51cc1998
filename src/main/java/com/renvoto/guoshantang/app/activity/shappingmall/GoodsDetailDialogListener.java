package com.renvoto.guoshantang.app.activity.shappingmall;

import android.view.View;

import com.renvoto.guoshantang.base.dialog.QrCodeDialog;

/**
 * Each click builds a new QrCodeDialog for the message given at construction.
 */
class GoodsDetailDialogListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    private final String message;

    GoodsDetailDialogListener(GoodsDetailActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        new QrCodeDialog(activity, message).show();
    }
}
