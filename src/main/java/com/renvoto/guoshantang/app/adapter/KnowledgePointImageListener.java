/*
 * Reacts to Universal Image Loader callbacks by showing a row's wait image while the load runs or
 * after it fails, and hiding it once the image arrives. Cancellation leaves the wait image as it
 * was.
 */
package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 加载知识点图片时切换等待图的显示
 */
class KnowledgePointImageListener implements ImageLoadingListener {

    /**
     * Set by the constructor alongside the holder.
     */
    final KnowledgePointAdapter adapter;

    /**
     * The row whose waitImage this listener toggles; the listener is made per bind, so it targets
     * the holder passed at that moment.
     */
    private final KnowledgePointAdapter.KnowledgePointViewHolder holder;

    KnowledgePointImageListener(KnowledgePointAdapter adapter,
            KnowledgePointAdapter.KnowledgePointViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure the wait image stays visible instead of leaving an empty icon.
        holder.waitImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Shown when loading starts, covering a row reused from a loaded image.
        holder.waitImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Hidden only when a bitmap has arrived.
        holder.waitImage.setVisibility(View.GONE);
    }
}
