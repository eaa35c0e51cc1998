/*
 * Photo grid of the refund form whose add cell opens the form's image source dialog.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.app.adapter.PhotoPickAdapter;

class RefundPhotoPickAdapter extends PhotoPickAdapter {

    RefundPhotoPickAdapter(RefundApplyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Here onAddPhoto only shows the activity's photo chooser dialog.
     */
    @Override
    public void onAddPhoto() {
        // The activity must have built photoChooser before the add cell can be tapped; a null
        // field here would throw.
        activity.photoChooser.show();
    }

    private final RefundApplyActivity activity;
}
