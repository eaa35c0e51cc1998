/*
 * Image-loading callback for large category rows that toggles the holder's wait image. The image
 * is shown when loading starts or fails and hidden once the bitmap arrives.
 */
package com.renvoto.guoshantang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BigCatelogImageListener extends SimpleImageLoadingListener {

    /**
     * The row's views, kept so each callback can reach waitView without a view lookup.
     */
    private final CatelogAdapter.BigCatelogViewHolder holder;

    BigCatelogImageListener(CatelogAdapter adapter, CatelogAdapter.BigCatelogViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        holder.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        holder.waitView.setVisibility(View.GONE);
    }
}
