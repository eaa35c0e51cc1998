/*
 * Routes the back control of ShowWaterImgActivity through onBackPressed, so the activity's normal
 * back handling applies.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class ShowWaterImgBackListener implements View.OnClickListener {

    ShowWaterImgBackListener(ShowWaterImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
    
    private final ShowWaterImgActivity activity;
}
