/*
 * Shows a TeacherHolder's loadingImage while a teacher image loads and keeps it visible after a
 * failure. The placeholder is hidden only when the load completes, and no animation is involved.
 */
package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TeacherLoadListener implements ImageLoadingListener {
	/**
	 * Set once at construction; each callback toggles only this holder's loadingImage.
	 */
	private final HomeTeacherAdapter.TeacherHolder holder;

	TeacherLoadListener(HomeTeacherAdapter adapter, HomeTeacherAdapter.TeacherHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Cancellation leaves the placeholder's visibility unchanged.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		holder.loadingImage.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.loadingImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.loadingImage.setVisibility(View.VISIBLE);
	}
	
	final HomeTeacherAdapter adapter;
}
