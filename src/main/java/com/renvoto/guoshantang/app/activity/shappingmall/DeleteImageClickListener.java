package com.renvoto.guoshantang.app.activity.shappingmall;

import android.view.View;

class DeleteImageClickListener implements View.OnClickListener {
    private final View view;
    final ConsultationFaceLongClickListener listener;

    DeleteImageClickListener(ConsultationFaceLongClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        // The view's position among the thumbnails is the image's index in imageList. List entry
        // and view are removed together; with no tag nothing changes.
        Object[] tag = (Object[]) this.view.getTag();
        if(tag != null) {
            int index = this.listener.activity.imageContainer.indexOfChild(this.view);
            this.listener.activity.imageList.remove(index);
            this.listener.activity.imageContainer.removeView(this.view);
            this.listener.activity.updateAddImageVisibility();
        }

    }
}
