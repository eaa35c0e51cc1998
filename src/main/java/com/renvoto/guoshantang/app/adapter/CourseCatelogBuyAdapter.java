/*
 * Drives an expandable catalogue used to pick videos to buy: groups are CourseCatelogEntity items
 * and children come from getListVideo. Each child row shows a number, a name, a price and a
 * checkbox tied to the video's isCheck. A group row's checkbox shows whether every video in that
 * group is checked. Clicking a child, or its checkbox, runs toggleVideo, which flips the video,
 * refreshes the group's check flag and redraws the list. getCheckedVideos then gathers every
 * checked video across all groups. The adapter also serves as the list's OnChildClickListener.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.CourseCatelogEntity;
import com.renvoto.guoshantang.app.bean.CourseCatelogVideoEntity;
import com.renvoto.guoshantang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 有价格标签的课程目录列表展示适配器
 */
public class CourseCatelogBuyAdapter extends BaseExpandableListAdapter implements
        android.widget.ExpandableListView.OnChildClickListener {

    /**
     * Kept non-null by ensureCatelogs; the check flags live on these entities, so state survives
     * redraws but belongs to whoever supplied the list.
     */
    private List<CourseCatelogEntity> catelogs = null;

    private LayoutInflater inflater;

    /**
     * Makes the list non-null before the inflater is created, so counts work on an empty adapter.
     */
    public CourseCatelogBuyAdapter(Context context) {
        ensureCatelogs();
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument becomes an empty list, and the redraw rebinds every checkbox from the new
     * entities.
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

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return catelogs == null || catelogs.isEmpty() ? 0 : catelogs.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        CourseCatelogEntity entity = catelogs.get(groupPosition);
        // Groups with a null or empty video list report 0 children and are never passed to
        // getChildView.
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
        // Returns null for a group with no videos rather than indexing an empty list.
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
        return childPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the list is reordered.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        CourseCatelogBuyGroupHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_catelog_unit, null);
            holder = new CourseCatelogBuyGroupHolder();
            holder.topLine = convertView.findViewById(R.id.itemCourseCatelogUnit_topLine);
            holder.bottomLine = convertView.findViewById(R.id.itemCourseCatelogUnit_bottomLine);
            holder.checkbox = (CheckBox) convertView
                    .findViewById(R.id.itemCourseCatelogUnit_checkbox);
            holder.name = (TextView) convertView.findViewById(R.id.itemCourseCatelogUnit_name);
            convertView.setTag(holder);
        } else {
            holder = (CourseCatelogBuyGroupHolder) convertView.getTag();
        }

        if (groupPosition > 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // The bottom line shows when expanded, so it joins the child rows, or on the last group
        // (groupPosition + 1 == size).
        if (isExpanded) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            if (groupPosition + 1 == catelogs.size()) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
        }

        CourseCatelogEntity entity = catelogs.get(groupPosition);
        holder.name.setText(entity.getName());

        // This reuses the group layout of the plain catalogue; here the checkbox is always made
        // visible.
        holder.checkbox.setVisibility(View.VISIBLE);
        // The checkbox is drawn from the children through isAllChecked, not from the group
        // entity's own flag.
        holder.checkbox.setChecked(isAllChecked(entity));
        // A new listener on each bind records the current position, so a reused row never acts on
        // the group it showed before.
        holder.checkbox.setOnClickListener(new GroupCheckListener(groupPosition));
        return convertView;
    }

    /**
     * 目录下是否所有都已经被选中
     */
    private boolean isAllChecked(CourseCatelogEntity entity) {
        // Null or empty gives false, so an empty group's box is never checked. For videos checked
        // [true, false], the loop stops at the second and returns false.
        List<CourseCatelogVideoEntity> videos = entity.getListVideo();
        if (videos == null || videos.isEmpty()) {
            return false;
        }
        for (CourseCatelogVideoEntity v : videos) {
            if (!v.isCheck()) {
                return false;
            }
        }
        return true;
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
        CourseCatelogBuyChildHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_catelog_buy, null);
            holder = new CourseCatelogBuyChildHolder();
            holder.position = (TextView) convertView.findViewById(R.id.itemCourseCatelog_pos);
            holder.name = (TextView) convertView.findViewById(R.id.itemCourseCatelog_name);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.itemCourseCatelog_checkbox);
            holder.price = (TextView) convertView.findViewById(R.id.itemCourseCatelog_price);
            convertView.setTag(holder);
        } else {
            holder = (CourseCatelogBuyChildHolder) convertView.getTag();
        }

        CourseCatelogEntity catelog = catelogs.get(groupPosition);
        CourseCatelogVideoEntity entity = catelog.getListVideo().get(childPosition);

        holder.position.setText(String.valueOf(childPosition + 1));
        holder.name.setText(entity.getName());
        holder.price.setText(String.valueOf(entity.getPrice()));
        // The checkbox mirrors the entity on every bind, so a reused row does not carry over the
        // previous row's state.
        holder.checkbox.setChecked(entity.isCheck());
        // As with groups, a fresh listener holds this row's current indices.
        holder.checkbox.setOnClickListener(new ChildCheckListener(groupPosition, childPosition));
        return convertView;
    }

    /**
     * 切换视频的选中状态，并更新所在目录的选中状态
     */
    public void toggleVideo(int childPosition, int groupPosition) {
        // The argument order is child first, then group, the reverse of the framework callbacks.
        CourseCatelogEntity catelog = catelogs.get(groupPosition);
        CourseCatelogVideoEntity entity = catelog.getListVideo().get(childPosition);
        entity.toggle();
        // Recomputed after each flip, so the group flag is true only while all its videos are
        // checked. For example, checking the last unchecked video of 3 sets it to true.
        catelog.setCheck(isAllChecked(catelog));
        // Redraws both the child checkbox and its group checkbox.
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(
     * android.widget.ExpandableListView, android.view.View, int, int, long)
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Row clicks and checkbox clicks both go through toggleVideo, so they update the same
        // state.
        toggleVideo(childPosition, groupPosition);
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * 获取所有选中的视频节点，如果没有选中的节点就返回空集合
     */
    public List<CourseCatelogVideoEntity> getCheckedVideos() {
        // A new list on each call, never null; its order is group order, then child order within
        // each group.
        List<CourseCatelogVideoEntity> result = new ArrayList<CourseCatelogVideoEntity>();
        if (CollectionUtil.isNotEmpty(catelogs)) {
            List<CourseCatelogVideoEntity> videos = null;
            for (CourseCatelogEntity entity : catelogs) {
                videos = entity.getListVideo();
                if (CollectionUtil.isNotEmpty(videos)) {
                    for (CourseCatelogVideoEntity child : videos) {
                        if (child.isCheck()) {
                            result.add(child);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Bound to the group index at bind time; the checkbox look is recomputed from the videos on
     * the redraw.
     */
    class GroupCheckListener implements View.OnClickListener {

        private int groupIndex;

        GroupCheckListener(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @Override
        public void onClick(View v) {
            // Flips the group entity through its own toggle, then redraws so every checkbox
            // rebinds.
            catelogs.get(groupIndex).toggle();
            notifyDataSetChanged();
        }
    }

    /**
     * Holds both indices for the checkbox inside a child row and passes them to toggleVideo in
     * child-then-group order.
     */
    class ChildCheckListener implements View.OnClickListener {

        private int groupIndex, childIndex;

        ChildCheckListener(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        @Override
        public void onClick(View v) {
            toggleVideo(childIndex, groupIndex);
        }
    }

    /**
     * Holds the views of a group row: the two connector lines, the checkbox and the title.
     */
    static class CourseCatelogBuyGroupHolder {

        View topLine;

        View bottomLine;

        CheckBox checkbox;

        TextView name;
    }

    /**
     * Holds the views of a child row: number, name, checkbox and price.
     */
    static class CourseCatelogBuyChildHolder {

        TextView position;

        TextView name;

        CheckBox checkbox;

        TextView price;
    }
}
