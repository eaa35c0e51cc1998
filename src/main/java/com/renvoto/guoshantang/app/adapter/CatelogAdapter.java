/*
 * Lists categories in one of two layouts, chosen for the whole list by bigMode. Large rows show a
 * name over a background image with a separate wait image, and small rows show a name and an icon.
 * Large rows load with options that have no placeholders, plus a BigCatelogImageListener that
 * toggles the wait image. Small rows show a placeholder drawable while loading, on failure and for
 * an empty URI. Two view types are declared so that recycled rows only return to the layout that
 * built them.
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
import com.renvoto.guoshantang.app.bean.CatelogEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 	全部分类
 * 
 */
@SuppressLint("InflateParams")
public class CatelogAdapter extends BaseListAdapter<CatelogEntity> {

    private ImageLoader imageLoader = null;
    /**
     * Applies to every position at once. setBigMode does not refresh the list by itself; rows pick
     * up the new mode the next time getView runs.
     */
    private boolean bigMode = false;
    /**
     * Used for small rows: the wait drawable stands in for empty, failed and in-progress loads.
     */
    private DisplayImageOptions placeholderOptions;
    /**
     * Used for large rows. It has no placeholders; the wait image toggled by
     * BigCatelogImageListener covers the loading state instead.
     */
    private DisplayImageOptions plainOptions;

    public CatelogAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        placeholderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.img_load_wait_center) // 空图片
                .showImageOnFail(R.drawable.img_load_wait_center) // 错误图片
                .showImageOnLoading(R.drawable.img_load_wait_center) // 加载时图片
                .resetViewBeforeLoading(true) // 加载前清空
                .build();
        plainOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true) // 加载前清空
                .build();
    }

    public boolean isBigMode() {
        return bigMode;
    }

    public void setBigMode(boolean bigMode) {
        this.bigMode = bigMode;
    }

    /**
     * Every position reports the same type: 1 in big mode, 0 otherwise. The value has to stay
     * below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return bigMode ? 1 : 0;
    }

    /**
     * With two types the list keeps separate recycle pools. A convertView built for the other
     * layout is not passed in, which keeps the holder casts in getView valid.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatelogEntity entity = getItem(position);
        // Branches on the same view type the list used to pick convertView, so the holder in its
        // tag matches the branch.
        switch (getItemViewType(position)) {
            case 1:
                BigCatelogViewHolder bigHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_big_catelog, null);
                    bigHolder = new BigCatelogViewHolder();
                    bigHolder.nameView = (TextView) convertView
                            .findViewById(R.id.itemBigCatelog_tv);
                    bigHolder.bgView = (ImageView) convertView
                            .findViewById(R.id.itemBigCatelog_bgImg);
                    bigHolder.waitView = (ImageView) convertView.findViewById(R.id.itemBigCatelog_bgWaitImg);
                    convertView.setTag(bigHolder);
                } else {
                    bigHolder = (BigCatelogViewHolder) convertView.getTag();
                }
                bigHolder.nameView.setText(entity.getName());
                // Large rows take their background URL from spare2. A new listener is created on
                // each bind and tied to this row's holder.
                imageLoader.displayImage(entity.getSpare2(), bigHolder.bgView,
                        plainOptions, new BigCatelogImageListener(this, bigHolder));
                break;
            case 0:
                SmallCatelogViewHolder smallHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_small_catelog, null);
                    smallHolder = new SmallCatelogViewHolder();
                    smallHolder.nameView = (TextView) convertView
                            .findViewById(R.id.itemSmallCatelog_tv);
                    smallHolder.imageView = (ImageView) convertView.findViewById(R.id.itemSmallCatelog_img);
                    convertView.setTag(smallHolder);
                } else {
                    smallHolder = (SmallCatelogViewHolder) convertView.getTag();
                }
                smallHolder.nameView.setText(entity.getName());
                // Small rows take their icon URL from spare3 and rely on the placeholder options
                // for the loading state.
                imageLoader.displayImage(entity.getSpare3(), smallHolder.imageView,
                        placeholderOptions);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * These holders are inner classes, so each keeps a reference to its adapter. Their fields are
     * package-visible.
     */
    class SmallCatelogViewHolder {
        protected ImageView imageView;
        protected TextView nameView;
    }

    /**
     * BigCatelogImageListener reads waitView from this holder directly to show or hide it.
     */
    class BigCatelogViewHolder {
        protected TextView nameView;
        protected ImageView bgView;
        protected ImageView waitView;
    }

}
