package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.base.dialog.ChooseImageDialog;
import com.renvoto.guoshantang.util.ImageUtil;

class RefundPhotoCallback extends ChooseImageDialog {

    RefundPhotoCallback(RefundApplyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPhotograph() {
        // 拍照
        activity.takePhoto();
        ImageUtil.takePhoto(activity, activity.photoUri, 1);
    }

    @Override
    public void onAlbum() {
        // 从相册中选择
        activity.takePhoto();
        // This path runs the same takePhoto step before the gallery opens.
        ImageUtil.pickPicture(activity, 200, 200, 3);
    }
    
    private final RefundApplyActivity activity;
}
