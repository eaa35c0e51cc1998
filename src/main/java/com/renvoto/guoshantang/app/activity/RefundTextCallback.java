/*
 * Copies the entry chosen in a list dialog into RefundApplyActivity's refund reason view. The
 * index is ignored, so only the displayed text is kept.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.base.dialog.ListDialog;

class RefundTextCallback implements ListDialog.ItemClickListener {

    RefundTextCallback(RefundApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index, String text) {
        activity.refundReasonView.setText(text);
    }
    
    private final RefundApplyActivity activity;
}
