package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.app.adapter.PhotoPickAdapter;

class RefundApplyLoadingTask extends PhotoPickAdapter {

    RefundApplyLoadingTask(RefundApplyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Here onAddPhoto only shows the activity's photo chooser dialog.
     */
    @Override
    public void onAddPhoto() {
        activity.photoChooser.show();
    }

    private final RefundApplyActivity activity;
}
