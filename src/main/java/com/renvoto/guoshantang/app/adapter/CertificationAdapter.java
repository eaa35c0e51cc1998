/*
 * Shows certificate images in a list, one image per row, loaded by the shared Universal Image
 * Loader. Each row is inflated once and then reused through a view holder stored in the row's tag.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CertificationEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 资质证书展示List adapter.
 */
public class CertificationAdapter extends BaseListAdapter<CertificationEntity> {

    /**
     * The process-wide loader instance, which owns the memory and disk caches used below.
     */
    private ImageLoader imageLoader = ImageLoader
            .getInstance();

    /**
     * Caches bitmaps in memory and on disk and decodes them as RGB_565 (2 bytes per pixel instead
     * of 4). It shows the same wait drawable while loading, on failure and for an empty URI, and
     * clears the view first so a reused row never shows the previous image.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.img_load_wait_center)
            .showImageOnFail(R.drawable.img_load_wait_center)
            .showImageOnLoading(R.drawable.img_load_wait_center).resetViewBeforeLoading(true)
            .build();

    public CertificationAdapter(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renvoto.guoshantang.app.adapter.BaseListAdapter#getView(int, android
     * .view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate and look up the ImageView only when there is no view to reuse; a reused row
        // brings its holder back through getTag.
        CertificationViewHolder holder = null;
        if (convertView == null) {
            holder = new CertificationViewHolder();
            convertView = inflater.inflate(R.layout.item_course_certificate, null);
            holder.image = (ImageView) convertView.findViewById(R.id.itemCourseCertificate_img);
            convertView.setTag(holder);
        } else {
            holder = (CertificationViewHolder) convertView.getTag();
        }

        CertificationEntity entity = getItem(position);
        // The entity's getImgLocalDir string is passed as the image URI. The load is asynchronous
        // and the loader binds it to holder.image, so a reused row ends up with the latest
        // request.
        imageLoader.displayImage(entity.getImgLocalDir(), holder.image, displayOptions);

        return convertView;
    }

    /**
     * Caches the row's ImageView so findViewById runs once per inflated row.
     */
    static class CertificationViewHolder {

        ImageView image;
    }

}
