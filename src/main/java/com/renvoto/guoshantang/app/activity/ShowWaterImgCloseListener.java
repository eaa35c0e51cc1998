/*
 * Routes the close control of ShowWaterImgActivity through onBackPressed, so closing behaves
 * exactly like going back.
 */
package com.renvoto.guoshantang.app.activity;

import android.view.View;

class ShowWaterImgCloseListener implements View.OnClickListener {

    ShowWaterImgCloseListener(ShowWaterImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
    
    private final ShowWaterImgActivity activity;    
}
