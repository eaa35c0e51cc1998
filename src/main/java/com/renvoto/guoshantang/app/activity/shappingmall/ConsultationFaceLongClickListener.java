/*
 * Long-pressing a thumbnail opens a confirm dialog whose click listener, DeleteImageClickListener,
 * receives the pressed view so it can remove that image. Returning true consumes the long press,
 * so no ordinary click follows.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.view.View;

import com.renvoto.guoshantang.util.ConfirmDialogUtils;

class ConsultationFaceLongClickListener implements View.OnLongClickListener {
    final ConsultationFaceActivity activity;

    ConsultationFaceLongClickListener(ConsultationFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        ConfirmDialogUtils.showConfirmDialog(this.activity, new DeleteImageClickListener(this, view));
        return true;
    }
}
