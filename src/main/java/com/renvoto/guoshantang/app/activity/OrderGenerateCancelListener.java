/*
 * Cancelling the order screen's dialog cancels the activity's commit task.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.DialogInterface;

/**
 * 类说明：对话框取消监听器
 */
class OrderGenerateCancelListener implements DialogInterface.OnCancelListener {
    final OrderGenerateActivity activity;

    OrderGenerateCancelListener(OrderGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelCommitTask();
    }
}
