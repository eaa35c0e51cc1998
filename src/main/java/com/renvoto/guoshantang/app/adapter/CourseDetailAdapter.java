/*
 * Lists course entries with an image, a name and a price in each row. Images are loaded
 * asynchronously by the shared Universal Image Loader, and rows are reused through a tagged view
 * holder.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 课程详情列表适配器
 */
public class CourseDetailAdapter extends BaseListAdapter<CourseDetail> {

    /**
     * Both are set in the constructor, so getView can assume they are non-null.
     */
    private ImageLoader imageLoader = null;

    private DisplayImageOptions displayOptions;

    public CourseDetailAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        // Same caching and RGB_565 decoding as the other image lists here, with the wait drawable
        // shown while loading, on failure and for an empty URI. The view is cleared first so a
        // recycled row drops its old image.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.img_load_wait_center)
                .showImageOnFail(R.drawable.img_load_wait_center)
                .showImageOnLoading(R.drawable.img_load_wait_center)
                .resetViewBeforeLoading(true).build();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are found only on inflation; reused rows get their holder back from the tag.
        CourseDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new CourseDetailViewHolder();
            // Rows inflate the item_coupon_mall layout and use its image, course-name and
            // present-price views.
            convertView = inflater.inflate(R.layout.item_coupon_mall, null);
            holder.image = (ImageView) convertView.findViewById(R.id.itemCouponMall_img);
            holder.name = (TextView) convertView.findViewById(R.id.itemCouponMall_courseName);
            holder.price = (TextView) convertView.findViewById(R.id.itemCouponMall_presentPrice);
            convertView.setTag(holder);
        } else {
            holder = (CourseDetailViewHolder) convertView.getTag();
        }

        CourseDetail detail = getItem(position);
        // An asynchronous load from detail.getUrl(); the later request for the same ImageView wins
        // when rows are reused.
        imageLoader.displayImage(detail.getUrl(), holder.image, displayOptions);
        holder.name.setText(detail.getName());
        // The price is shown as String.valueOf of the number, with no currency or rounding.
        holder.price.setText(String.valueOf(detail.getPrice()));
        return convertView;
    }

    /**
     * Caches the row's image, name and price views.
     */
    static class CourseDetailViewHolder {
        ImageView image;

        TextView name;

        TextView price;
    }
}
