/*
 * Lists knowledge points with a fixed-size icon, a name and an info line. The icon size comes from
 * a dimension resource and is applied to each row. KnowledgePointImageListener shows or hides a
 * wait image in step with each load, since the display options here set no placeholder drawables.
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
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.CourseKnowledgePointEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 课程知识点展示List的适配器
 */
public class KnowledgePointAdapter extends BaseListAdapter<CourseKnowledgePointEntity> {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * No loading, empty or failure drawables are set; the waitImage view plays that role through
     * the listener.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true).build();

    /**
     * Pixel size of the icon container, worked out once in the constructor.
     */
    private int imageWidth, imageHeight;

    public KnowledgePointAdapter(Context context) {
        super(context);
        // The width comes from a dimension resource, and the height from
        // AppConstants.shrinkForPreview applied to that width.
        imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.course_knowledge_img_w);
        imageHeight = AppConstants.shrinkForPreview(imageWidth);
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
        KnowledgePointViewHolder holder = null;
        if (convertView == null) {
            holder = new KnowledgePointViewHolder();
            convertView = inflater.inflate(R.layout.item_knowledge_point, null);
            holder.iconLayout = convertView.findViewById(R.id.itemKnowledgePoint_iconLayout);
            holder.icon = (ImageView) convertView.findViewById(R.id.itemKnowledgePoint_icon);
            holder.waitImage = (ImageView) convertView.findViewById(R.id.itemKnowledgePoint_waitImg);
            holder.name = (TextView) convertView.findViewById(R.id.itemKnowledgePoint_name);
            holder.info = (TextView) convertView.findViewById(R.id.itemKnowledgePoint_info);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgePointViewHolder) convertView.getTag();
        }

        // The size is applied on every bind, to the container around the icon and wait image
        // rather than to the ImageView alone.
        ViewGroup.LayoutParams params = holder.iconLayout.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        holder.iconLayout.setLayoutParams(params);

        CourseKnowledgePointEntity entity = getItem(position);
        // A new listener per bind is tied to this row's holder, so the wait image it toggles
        // belongs to the row being loaded.
        imageLoader.displayImage(entity.getImgUrl(), holder.icon, displayOptions,
                new KnowledgePointImageListener(this, holder));
        holder.name.setText(entity.getName());
        // The info line shows the entity's getSpare1 value.
        holder.info.setText(entity.getSpare1());
        return convertView;
    }

    /**
     * Caches the icon container, icon, wait image and the two text views.
     */
    static class KnowledgePointViewHolder {

        View iconLayout;

        ImageView icon;

        ImageView waitImage;

        TextView name;

        TextView info;
    }

}
