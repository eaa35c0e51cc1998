/*
 * Drives the two loading overlays of a RelateRecommendHolder from image-loader callbacks.
 * loadingImage1 stays visible while loading and after a failure. loadingImage2 is shown and runs
 * the adapter's loadingAnimation only while loading. Both overlays are hidden on success.
 */
package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RelateRecommendEmptyLoadListener implements ImageLoadingListener {
	/**
	 * Bound at construction, so the callbacks always update this holder's views.
	 */
	private final RelateRecommendCourseAdapter.RelateRecommendHolder holder;

	RelateRecommendEmptyLoadListener(RelateRecommendCourseAdapter adapter, RelateRecommendCourseAdapter.RelateRecommendHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * On cancellation the overlays and any running animation are left as they are.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		holder.loadingImage1.setVisibility(View.GONE);
		holder.loadingImage2.setVisibility(View.GONE);
		
		holder.loadingImage2.clearAnimation();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.loadingImage1.setVisibility(View.VISIBLE);
		holder.loadingImage2.setVisibility(View.GONE);
		
		holder.loadingImage2.clearAnimation();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.loadingImage1.setVisibility(View.VISIBLE);
		holder.loadingImage2.setVisibility(View.VISIBLE);
		
		// The Animation instance comes from the adapter.
		holder.loadingImage2.startAnimation(adapter.loadingAnimation);
	}
	
	final RelateRecommendCourseAdapter adapter;
}
