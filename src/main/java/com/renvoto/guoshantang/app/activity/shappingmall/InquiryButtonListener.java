/*
 * Handles a face record row's action button. A logged-in user gets ConsultationFaceActivity with
 * that record's inquiryId, and anyone else gets LoginActivity. Both screens are started for a
 * result.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.bean.TblInquiry;

class InquiryButtonListener implements View.OnClickListener {
    final FaceRecordAdapter adapter;
    private final TblInquiry ti;

    InquiryButtonListener(FaceRecordAdapter adapter, TblInquiry ti) {
        this.adapter = adapter;
        this.ti = ti;
    }

    @Override
    public void onClick(View view) {
        if (AppContext.getInstance().isLoggedIn()) {
            // The button is disabled and re-enabled within this one call, since
            // startActivityForResult returns without waiting for the new screen.
            view.setEnabled(false);
            Intent intent = new Intent(adapter.context,
                    ConsultationFaceActivity.class);
            intent.putExtra("inquiryId", ti.getInquiryId());
            ((Activity) adapter.context)
                    .startActivityForResult(
                            intent,
                            10002);
            view.setEnabled(true);
        } else {
            Intent intent = new Intent(adapter.context, LoginActivity.class);
            intent.putExtra("result", true);
            ((Activity) adapter.context)
                    .startActivityForResult(intent, 10001);
        }
    }
}
