/*
 * Keeps a book row's two placeholder images in step with a cover load started from the book's
 * single image URL: both appear when loading starts and the second spins with the adapter's shared
 * animation, a failure leaves only the first visible and stops the spin, and a completed load
 * hides both. A cancelled load changes nothing, so the placeholders stay as the last callback left
 * them.
 */
package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class OrderGoodUrlImageListener implements ImageLoadingListener {

    final OrderGoodAdapter owner;
    private final OrderGoodAdapter.OrderGoodBookViewHolder holder;

    OrderGoodUrlImageListener(OrderGoodAdapter owner, OrderGoodAdapter.OrderGoodBookViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.waitImage1.setVisibility(View.VISIBLE);
        holder.waitImage2.setVisibility(View.VISIBLE);
        holder.waitImage2.startAnimation(owner.loadingAnimation);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
        holder.waitImage1.setVisibility(View.VISIBLE);
        holder.waitImage2.setVisibility(View.GONE);
        holder.waitImage2.clearAnimation();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        holder.waitImage1.setVisibility(View.GONE);
        holder.waitImage2.setVisibility(View.GONE);
        holder.waitImage2.clearAnimation();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
