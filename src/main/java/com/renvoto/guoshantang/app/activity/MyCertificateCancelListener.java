/*
 * When the certificate query dialog is cancelled, the activity's query is cancelled first and then
 * a short "query cancelled" toast is shown.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.DialogInterface;

import com.renvoto.guoshantang.util.ToastUtils;

/**
 * 类说明：对话框取消监听器
 */
class MyCertificateCancelListener implements DialogInterface.OnCancelListener {
    final MyCertificateActivity activity;

    MyCertificateCancelListener(MyCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelQuery();
        ToastUtils.showToastText(activity, "查询取消");
    }
}
