/*
 * Drives an expandable course catalogue: each group is a CourseCatelogEntity and its children are
 * the entries of getListVideo. Group and child rows draw connector lines whose visibility depends
 * on the row's place in the list, so the lines join into one vertical track. Child rows show a
 * 1-based number, a name and a lock icon. The lock is hidden when the purchased flag is set or
 * when the video's price is 0. Callers set the data with setCatelogs and set purchased with
 * setPurchased; setPurchased does not refresh the list on its own.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CourseCatelogEntity;
import com.renvoto.guoshantang.app.bean.CourseCatelogVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录列表展示适配器
 */
public class CourseCatelogAdapter extends BaseExpandableListAdapter {

    /**
     * Never null after construction or setCatelogs, because ensureCatelogs swaps a null for an
     * empty list.
     */
    private List<CourseCatelogEntity> catelogs = null;

    private LayoutInflater inflater;

    /**
     * Read on every child bind to decide whether lock icons show; changing it does not call
     * notifyDataSetChanged.
     */
    private boolean purchased = false;

    /**
     * The list is made non-null before any count or bind call can reach it.
     */
    public CourseCatelogAdapter(Context context) {
        ensureCatelogs();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument becomes an empty list, so getGroupCount returns 0 instead of throwing.
     */
    public void setCatelogs(List<CourseCatelogEntity> catelogs) {
        this.catelogs = catelogs;
        ensureCatelogs();
        notifyDataSetChanged();
    }

    private void ensureCatelogs() {
        if (catelogs == null) {
            catelogs = new ArrayList<CourseCatelogEntity>();
        }
    }

    /**
     * @return the purchased
     */
    public boolean getPurchased() {
        return purchased;
    }

    /**
     * @param purchased
     *            the purchased to set
     */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        // Null and empty both give 0; otherwise this is the plain list size.
        return catelogs == null || catelogs.isEmpty() ? 0 : catelogs.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose video list is null or empty has 0 children, so getChildView is never asked
        // for it.
        CourseCatelogEntity entity = catelogs.get(groupPosition);
        return entity.getListVideo() == null || entity.getListVideo().isEmpty() ? 0 : entity
                .getListVideo().size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        return catelogs.get(groupPosition);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CourseCatelogEntity entity = catelogs.get(groupPosition);
        // Returns null for a group with no videos; otherwise indexes straight into the list.
        return entity.getListVideo() == null || entity.getListVideo().isEmpty() ? null : entity
                .getListVideo().get(childPosition);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so the same child index in two groups gets the same id;
        // hasStableIds below returns false.
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        CourseCatelogGroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_catelog_unit, null);
            holder = new CourseCatelogGroupHolder();
            holder.topLine = convertView.findViewById(R.id.itemCourseCatelogUnit_topLine);
            holder.bottomLine = convertView.findViewById(R.id.itemCourseCatelogUnit_bottomLine);
            holder.name = (TextView) convertView.findViewById(R.id.itemCourseCatelogUnit_name);
            convertView.setTag(holder);
        } else {
            holder = (CourseCatelogGroupHolder) convertView.getTag();
        }

        // Only the first group hides its top line, so nothing sticks out above the start of the
        // track.
        if (groupPosition > 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // The bottom line shows when the group is expanded, so it reaches its child rows, or when
        // the group is last. With 3 groups all collapsed, only index 2 (2 + 1 == 3) shows it.
        if (isExpanded) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            // The size is read directly here, which is safe because getGroupCount has already kept
            // positions below it.
            if (groupPosition + 1 == catelogs.size()) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
        }

        CourseCatelogEntity entity = catelogs.get(groupPosition);
        holder.name.setText(entity.getName());
        return convertView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        CourseCatelogChildHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_catelog, null);
            holder = new CourseCatelogChildHolder();
            holder.video = (ImageView) convertView.findViewById(R.id.itemCourseCatelog_video);
            holder.topLine = (ImageView) convertView.findViewById(R.id.itemCourseCatelog_topVerLine);
            holder.bottomLine = (ImageView) convertView
                    .findViewById(R.id.itemCourseCatelog_bottomVerLine);
            holder.position = (TextView) convertView.findViewById(R.id.itemCourseCatelog_pos);
            holder.name = (TextView) convertView.findViewById(R.id.itemCourseCatelog_name);
            holder.unlockIcon = (ImageView) convertView.findViewById(R.id.itemCourseCatelog_unlock);
            convertView.setTag(holder);
        } else {
            holder = (CourseCatelogChildHolder) convertView.getTag();
        }

        CourseCatelogEntity catelog = catelogs.get(groupPosition);
        CourseCatelogVideoEntity entity = catelog.getListVideo().get(childPosition);
        int count = catelog.getListVideo().size();

        // With count 1, child 0 shows neither line. With count 3, child 0 shows only the bottom
        // line, child 1 both, and child 2 only the top.
        if (childPosition == 0) {
            holder.topLine.setVisibility(View.GONE);
            if (count > 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
        } else if (childPosition == count - 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Shown numbers start at 1 within each group.
        holder.position.setText(String.valueOf(childPosition + 1));
        holder.name.setText(entity.getName());
        // Every branch sets the visibility explicitly because holders are reused. The purchased
        // check comes first, so price is ignored once it is set; otherwise a price of exactly 0
        // hides the lock.
        if (purchased) {
            // 已购买或免费时隐藏小黄锁;否则显示小黄锁
            holder.unlockIcon.setVisibility(View.GONE);
        } else if (entity.getPrice() == 0) {
            holder.unlockIcon.setVisibility(View.GONE);
        } else {
            holder.unlockIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable so a click listener on the list can receive child
        // clicks.
        return true;
    }

    /**
     * Holds the child row's views; video is looked up but not changed in getChildView.
     */
    static class CourseCatelogChildHolder {

        ImageView video;

        ImageView topLine;

        ImageView bottomLine;

        TextView position;

        TextView name;

        ImageView unlockIcon;
    }

    /**
     * Holds the group row's connector lines and title.
     */
    static class CourseCatelogGroupHolder {

        View topLine;

        View bottomLine;

        TextView name;
    }
}
