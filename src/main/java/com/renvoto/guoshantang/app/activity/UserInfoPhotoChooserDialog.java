/*
 * Image source dialog for the user info screen, working like the refund one but with the
 * activity's own request codes and crop size.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.base.dialog.ChooseImageDialog;
import com.renvoto.guoshantang.util.ImageUtil;

class UserInfoPhotoChooserDialog extends ChooseImageDialog {

	final UserInfoActivity activity;

	UserInfoPhotoChooserDialog(UserInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Both sources create a fresh photoUri first. Request codes 1 and 3 tell the two results
	 * apart.
	 */
	@Override
	public void onPhotograph() {
		activity.createPhotoUri();
		// The URI passed to the camera is the one created just above, so the order of these calls
		// matters.
		ImageUtil.takePhoto(activity, activity.photoUri, activity.requestCamera);
	}

	@Override
	public void onAlbum() {
		activity.createPhotoUri();
		// cropSize is passed for both of the size values that pickPicture takes.
		ImageUtil.pickPicture(activity, activity.cropSize, activity.cropSize, activity.requestGallery);
	}
}
