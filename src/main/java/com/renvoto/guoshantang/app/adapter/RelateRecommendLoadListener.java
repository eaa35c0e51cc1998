/*
 * Shows and hides loading overlays in a RelateRecommendHolder as an image load progresses.
 * loadingImage1 is visible from start to end unless the load succeeds. loadingImage2 is visible
 * and animated with the adapter's loadingAnimation only between start and completion or failure.
 */
package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RelateRecommendLoadListener implements ImageLoadingListener {
	/**
	 * Fixed at construction; every callback writes to this holder's overlay views.
	 */
	private final RelateRecommendCourseAdapter.RelateRecommendHolder holder;

	RelateRecommendLoadListener(RelateRecommendCourseAdapter adapter, RelateRecommendCourseAdapter.RelateRecommendHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	/**
	 * Cancellation changes nothing, so the overlays keep whatever state the start callback left
	 * them in.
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
		
		// Uses the single loadingAnimation object held by the adapter.
		holder.loadingImage2.startAnimation(adapter.loadingAnimation);
	}
	
	final RelateRecommendCourseAdapter adapter;
}
