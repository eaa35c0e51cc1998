/*
 * Lists teachers with a rounded photo sized from a dimension resource, a name and a short info
 * line. The info text is cut to its first 10 characters. Photos load asynchronously through the
 * shared Universal Image Loader, with a no-teacher drawable for loading, failure and empty URIs.
 * Rows are reused through a view holder kept in the row tag.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.Teacher;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 讲师信息展示List
 */
public class TeacherAdapter extends BaseListAdapter<Teacher> {

    /**
     * Both are set in the constructor before any getView call.
     */
    private ImageLoader imageLoader = null;

    private DisplayImageOptions displayOptions;

    private int imageWidth, imageHeight;

    public TeacherAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        // Caches in memory and on disk, decodes as RGB_565, shows teacher_none while loading, on
        // failure and for an empty URI, and clears reused views first.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.teacher_none)
                .showImageOnFail(R.drawable.teacher_none)
                .showImageOnLoading(R.drawable.teacher_none)
                .resetViewBeforeLoading(true).build();
        // The width comes from a dimension resource; the height is derived from it by
        // AppConstants.growForLayout, once per adapter.
        imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.teacher_img_w);
        imageHeight = AppConstants.growForLayout(imageWidth);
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
        TeacherViewHolder holder = null;
        if (convertView == null) {
            holder = new TeacherViewHolder();
            convertView = inflater.inflate(R.layout.item_teacher_info, null);
            // The tag is set before the fields are filled; it keeps a reference to the same
            // holder, so later lookups still see the views.
            convertView.setTag(holder);
            holder.icon = (SelectableRoundedImageView) convertView
                    .findViewById(R.id.itemTeacherInfo_teacherIcon);
            holder.name = (TextView) convertView.findViewById(R.id.itemTeacherInfo_teacherName);
            holder.info = (TextView) convertView.findViewById(R.id.itemTeacherInfo_teacherInfo);
        } else {
            holder = (TeacherViewHolder) convertView.getTag();
        }

        // The size is applied on every bind, so reused rows keep the computed dimensions.
        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        holder.icon.setLayoutParams(params);

        Teacher teacher = getItem(position);
        // An asynchronous load; a reused row shows teacher_none until its own photo arrives.
        imageLoader.displayImage(teacher.getUrl(), holder.icon, displayOptions);
        holder.name.setText(teacher.getName());
        // Text over 10 chars is cut to its first 10 (a 15-char string keeps chars 0 to 9). Text of
        // 10 or fewer, empty or null is passed through unchanged. substring counts UTF-16 units,
        // not visible characters.
        if (!TextUtils.isEmpty(teacher.getSpare2()) && teacher.getSpare2().length() > 10) {
            holder.info.setText(teacher.getSpare2().substring(0, 10));
        } else {
            holder.info.setText(teacher.getSpare2());
        }
        return convertView;
    }

    /**
     * Caches the rounded photo view and the two text views.
     */
    static class TeacherViewHolder {

        SelectableRoundedImageView icon;

        TextView name;

        TextView info;
    }
}
