/*
 * Receives the outcome of adding a consultation photo. A usable image is appended to the
 * activity's imageList and shown as a thumbnail; otherwise an error toast appears.
 */
package com.renvoto.guoshantang.app.activity.shappingmall;

import android.text.TextUtils;

import com.renvoto.guoshantang.util.ToastUtils;

class ConsultationPhotoCallback implements ConsultationFaceActivity.ImageSelectCallback {
    final ConsultationFaceActivity activity;

    ConsultationPhotoCallback(ConsultationFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpecImageSelected(SpecImgInfo info) {
        if(info != null && !TextUtils.isEmpty(info.getImgLocalDir())) {
            // Marks the image as local (1) and numbers its type by position: with two images
            // already listed, the new one gets type 3.
            info.setImgDescription(1);
            info.setImgType(this.activity.imageList.size() + 1);
            this.activity.imageList.add(info);
            this.activity.addImageThumbnail(info);
        } else {
            ToastUtils.showToastText(this.activity, "拍照失败，请重新拍照");
        }
    }

    @Override
    public void onImageFailed(String message) {
        // A null or empty message falls back to a fixed text.
        String text = TextUtils.isEmpty(message) ? "图片添加失败,请重新拍照" : message;

        ToastUtils.showToastText(this.activity, text);
    }
}
