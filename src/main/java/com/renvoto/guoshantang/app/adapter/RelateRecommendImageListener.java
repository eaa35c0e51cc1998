/*
 * Image-loading callback that drives two loading overlays in a related-recommendation row. On
 * start both overlays show and the icon runs the adapter's shared animation. On success both hide
 * and the animation is cleared. On failure the background overlay stays while the icon hides. A
 * cancelled load leaves the views as they are.
 */
package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RelateRecommendImageListener implements ImageLoadingListener {
    
    /**
     * Kept only to reach the adapter's shared loadingAnimation.
     */
    final RelateRecommendAdapter adapter;
    private final RelateRecommendAdapter.RelateRecommendViewHolder holder;

    RelateRecommendImageListener(RelateRecommendAdapter adapter, RelateRecommendAdapter.RelateRecommendViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadingIconView.setVisibility(View.VISIBLE);
        holder.loadingIconView.startAnimation(adapter.loadingAnimation);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingIconView.setVisibility(View.GONE);
        holder.loadingIconView.clearAnimation();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Unlike completion, loadingView stays visible after a failure and stands in for the
        // missing cover.
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.loadingIconView.setVisibility(View.GONE);
        holder.loadingIconView.clearAnimation();
    }
}
