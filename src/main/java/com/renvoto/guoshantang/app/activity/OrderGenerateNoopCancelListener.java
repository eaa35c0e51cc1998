/*
 * Cancel listener for the order screen's dialogs whose onCancel is empty, so cancelling leaves any
 * running work untouched.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.DialogInterface;

/**
 * 类说明：对话框取消时不做任何处理
 */
class OrderGenerateNoopCancelListener implements DialogInterface.OnCancelListener {
    final OrderGenerateActivity activity;

    OrderGenerateNoopCancelListener(OrderGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
