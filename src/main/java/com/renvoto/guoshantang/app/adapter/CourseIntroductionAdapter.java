/*
 * Shows course introduction entries as rows with a title and a description. Rows are inflated once
 * and reused through a view holder kept in the tag.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CourseIntroductionEntity;

/**
 * 课程简介展示List的适配器
 */
public class CourseIntroductionAdapter extends BaseListAdapter<CourseIntroductionEntity> {

    public CourseIntroductionAdapter(Context context) {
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
        // A reused row brings back its holder; a new row builds and tags one.
        CourseIntroductionViewHolder holder = null;
        if (convertView == null) {
            holder = new CourseIntroductionViewHolder();
            convertView = inflater.inflate(R.layout.item_course_introduction, null);
            // The tag is set before the fields are filled, which works because it keeps a
            // reference to the same holder object.
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.itemCourseIntroduction_title);
            holder.desc = (TextView) convertView.findViewById(R.id.itemCourseIntroduction_des);
        } else {
            holder = (CourseIntroductionViewHolder) convertView.getTag();
        }

        // Both text fields are set on every bind, so reused rows never show stale text.
        CourseIntroductionEntity entity = getItem(position);
        holder.title.setText(entity.getTitle());
        holder.desc.setText(entity.getDesc());
        return convertView;
    }

    static class CourseIntroductionViewHolder {

        TextView title;

        TextView desc;
    }

}
