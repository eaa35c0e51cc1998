/*
 * Image source dialog of the refund form. Both choices first ask the activity for a new photoUri,
 * then start the camera or the gallery with the activity's request code. The result therefore
 * comes back to that activity.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.base.dialog.ChooseImageDialog;
import com.renvoto.guoshantang.util.ImageUtil;

class RefundPhotoChooserDialog extends ChooseImageDialog {

    RefundPhotoChooserDialog(RefundApplyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPhotograph() {
        // 拍照
        activity.createPhotoUri();
        // The camera gets the URI made on the line before, so these two steps must stay in this
        // order.
        ImageUtil.takePhoto(activity, activity.photoUri, activity.REQUEST_CAMERA);
    }

    @Override
    public void onAlbum() {
        // 从相册中选择
        activity.createPhotoUri();
        // This path runs the same createPhotoUri step before the gallery opens.
        ImageUtil.pickPicture(activity, 200, 200, activity.REQUEST_GALLERY);
    }
    
    private final RefundApplyActivity activity;
}
