package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Takes the two overlay views directly instead of a holder. waitImageView is shown while loading
 * and after a failure and hidden on success; loadingImageView runs the adapter's animation only
 * while loading.
 */
class HomeVpLoadListener implements ImageLoadingListener {

	HomeVpLoadListener(HomeVpAdapter adapter, ImageView waitImageView, ImageView loadingImageView) {
		this.adapter = adapter;
		this.waitImageView = waitImageView;
		this.loadingImageView = loadingImageView;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		waitImageView.setVisibility(View.GONE);
		loadingImageView.setVisibility(View.GONE);
		
		// Hiding does not stop the animation, so it is cleared explicitly.
		loadingImageView.clearAnimation();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		waitImageView.setVisibility(View.VISIBLE);
		loadingImageView.setVisibility(View.GONE);
		
		loadingImageView.clearAnimation();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		waitImageView.setVisibility(View.VISIBLE);
		loadingImageView.setVisibility(View.VISIBLE);
		
		loadingImageView.startAnimation(adapter.animation);
		
	}
	private final ImageView waitImageView;
	private final ImageView loadingImageView;
	
	final HomeVpAdapter adapter;
}
