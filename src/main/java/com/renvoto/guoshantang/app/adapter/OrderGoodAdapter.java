/*
 * Shows the goods of an order in read-only form, choosing each row's layout from the goods type:
 * types 1 and 2 render a course with cover, teachers, category tags and note, and type 3 renders a
 * book with a single cover image. Rows are recycled through per-type holders kept in the view tag.
 * Book covers load with a listener bound to the row's holder that shows and hides placeholder
 * images, using the loading animation this adapter creates and shares with those listeners.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.BookEntity;
import com.renvoto.guoshantang.app.bean.BookPicEntity;
import com.renvoto.guoshantang.app.bean.CatelogEntity;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.app.bean.Teacher;
import com.renvoto.guoshantang.util.AnimationFactory;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderGoodAdapter extends BaseListAdapter<OrderGoodEntity> {
    private ImageLoader imageLoader = null;
    private DisplayImageOptions displayOptions;
    /**
     * Package visible so the image listener classes can start this one shared animation on a row's
     * placeholder.
     */
    Animation loadingAnimation;
    private int imageSize;

    public void setImageSize(int imageSize) {
        this.imageSize = AppConstants.shrinkForDisplay(imageSize);
    }

    public OrderGoodAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        // Memory and disk caching with RGB_565 decoding; the target view is reset before loading
        // so recycled rows drop the previous picture.
        displayOptions = new DisplayImageOptions.Builder() // 加载图片时的配置
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
        loadingAnimation = AnimationFactory.createLoadingAnimation(3000L);
    }

// ===================================================================================================================

    @Override
    public int getItemViewType(int position) {
        // The goods type is the view type, so a recycled row is only handed back to the branch
        // that inflated it.
        return items.get(position).getGoodsType();
    }

    /**
     * Each value from getItemViewType must lie between 0 and 9 for this count to hold.
     */
    @Override
    public int getViewTypeCount() {
        // 目前固定10种类型
        return 10; // goto getItemViewType()
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        OrderGoodEntity goods = items.get(position);

        switch (type) {
            case 1:
            case 2: {

                OrderGoodCourseViewHolder holder;
                // Lookups run once per inflated row; the holder stored in the tag serves every
                // later bind.
                if (convertView == null) {

                    holder = new OrderGoodCourseViewHolder();
                    convertView = inflater.inflate(R.layout.item_order_good_course, null);
                    holder.image = (SelectableRoundedImageView) convertView.findViewById(R.id.itemHomeNs_img);
                    holder.courseName = (TextView) convertView.findViewById(R.id.itemHomeNs_courseName);
                    holder.teacherLayout = convertView.findViewById(R.id.itemHomeNs_teacherLayout);
                    holder.teacherName = (TextView) convertView.findViewById(R.id.itemHomeNs_teacherName);
                    holder.tag1 = (TextView) convertView.findViewById(R.id.itemHomeNs_tag1);
                    holder.tag2 = (TextView) convertView.findViewById(R.id.itemHomeNs_tag2);
                    holder.tag3 = (TextView) convertView.findViewById(R.id.itemHomeNs_tag3);
                    holder.tagLayout = convertView.findViewById(R.id.itemHomeNs_tagLayout);
                    holder.verLine1 = convertView.findViewById(R.id.itemHomeNs_verline1);
                    holder.verLine2 = convertView.findViewById(R.id.itemHomeNs_verLine2);
                    holder.info = (TextView) convertView.findViewById(R.id.itemHomeNs_info);
                    holder.numLayout = convertView.findViewById(R.id.itemOrderGoodCourse_numLayout);
                    holder.num = (TextView) convertView.findViewById(R.id.itemOrderGoodCourse_num);
                    convertView.setTag(holder);
                } else {
                    holder = (OrderGoodCourseViewHolder) convertView.getTag();
                }

                CourseDetail good = goods.getTblCourse();

                // 封面图片
                imageLoader.displayImage(good.getUrl(), holder.image, displayOptions);

                // 课程名
                holder.courseName.setText(good.getName());

                // 老师名
                List<Teacher> listTeacher = good.getListTeacher();
                // No teachers hides the name; one shows it alone; two or more show only the first
                // two names joined by two spaces.
                if (!CollectionUtil.isNotEmpty(listTeacher)) {
                    holder.teacherName.setVisibility(View.GONE);
                } else {
                    holder.teacherName.setVisibility(View.VISIBLE);
                    if (listTeacher.size() == 1) {
                        holder.teacherName.setText(listTeacher.get(0).getName());
                    } else {
                        holder.teacherName.setText(listTeacher.get(0).getName() + "  " + listTeacher.get(1).getName());
                    }
                }

                // 分类标签
                List<CatelogEntity> listCategory = good.getListCategory();
                // Up to three category names are shown with separators between them; every branch
                // sets each tag's visibility so a recycled row does not keep tags from its
                // previous entry.
                if (!CollectionUtil.isNotEmpty(listCategory)) {
                    holder.tagLayout.setVisibility(View.GONE);
                } else {
                    holder.tagLayout.setVisibility(View.VISIBLE);

                    holder.tag1.setText(listCategory.get(0).getName());
                    int size = listCategory.size();
                    if (size == 1) {
                        holder.verLine1.setVisibility(View.GONE);
                        holder.tag2.setVisibility(View.GONE);
                        holder.verLine2.setVisibility(View.GONE);
                        holder.tag3.setVisibility(View.GONE);
                    } else if (size == 2) {
                        holder.verLine1.setVisibility(View.VISIBLE);
                        holder.tag2.setVisibility(View.VISIBLE);
                        holder.tag2.setText(listCategory.get(1).getName());
                        holder.verLine2.setVisibility(View.GONE);
                        holder.tag3.setVisibility(View.GONE);
                    } else {
                        holder.verLine1.setVisibility(View.VISIBLE);
                        holder.tag2.setVisibility(View.VISIBLE);
                        holder.tag2.setText(listCategory.get(1).getName());

                        holder.verLine2.setVisibility(View.VISIBLE);
                        holder.tag3.setVisibility(View.VISIBLE);
                        holder.tag3.setText(listCategory.get(2).getName());
                    }
                }

                // info
                holder.info.setText(good.getNote());

                // Type 2 courses also show how many videos the course has; other course rows hide
                // the count.
                if (type == 2) {

                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.num.setText(String.valueOf(good.getListCourseVideo().size()));
                } else {

                    holder.numLayout.setVisibility(View.GONE);
                }

                break;
            }
            // ===================================================================================================================

            case 3: { // 好书好物

                OrderGoodBookViewHolder holder;
                // Views are looked up once per inflated book row; the view type keeps course rows
                // out of this branch.
                if (convertView == null) {

                    holder = new OrderGoodBookViewHolder();
                    convertView = inflater.inflate(R.layout.item_order_good_book, null);

                    holder.icon = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_icon);
                    holder.waitImage1 = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg1);
                    holder.waitImage2 = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg2);
                    holder.name = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_name);
                    holder.likeView = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_zan);

                    holder.quantity = (TextView)convertView.findViewById(R.id.itemOrderGoodBook_num);

                    convertView.setTag(holder);
                } else {
                    holder = (OrderGoodBookViewHolder) convertView.getTag();
                }

                ((View) holder.likeView.getParent()).setVisibility(View.GONE);
                ((View)holder.quantity.getParent()).setVisibility(View.GONE);

                // The cover is made square by copying the layout width into the height, so a width
                // of 200 gives a 200 by 200 icon.
                ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
                layoutParams.height = layoutParams.width;
                holder.icon.setLayoutParams(layoutParams);

                BookEntity good = goods.getGoodsInfo();

                // Only one cover is shown: the single image URL when the image list is empty,
                // otherwise the path of the first listed image; each load gets a listener tied to
                // this row's holder so its placeholders follow the load.
                if (!CollectionUtil.isNotEmpty(good.getImgList())) {
                    imageLoader.displayImage(good.getImgUrl(), holder.icon, displayOptions,new OrderGoodUrlImageListener(this, holder));
                } else {
                    BookPicEntity bookPicEntity = good.getImgList().get(0);
                    imageLoader.displayImage(bookPicEntity.getImgLocalDir(), holder.icon,displayOptions,new OrderGoodLocalImageListener(this, holder));
                }

                holder.name.setText(good.getName());

                holder.likeView.setVisibility(View.GONE);

                holder.quantity.setText(String.valueOf(goods.getQuantity()));

                break;
            }

            // ===================================================================================================================

            default:
                break;
        }

        return convertView;
    }

// ===================================================================================================================

    static class OrderGoodCourseViewHolder {

        // 课程
        private SelectableRoundedImageView image;
        private TextView courseName;
        private View teacherLayout;
        private TextView teacherName;
        private View tagLayout;
        private TextView tag1;
        private TextView tag2;
        private TextView tag3;
        private View verLine1;
        private View verLine2;
        private TextView info;
        private View numLayout;
        private TextView num;
    }

    static class OrderGoodBookViewHolder {

        // 书籍
        private ImageView icon;
        /**
         * Left package visible because the separate image listener classes show and hide these
         * placeholders.
         */
        ImageView waitImage1, waitImage2;
        private TextView name;
        private TextView likeView;
        private TextView quantity;
    }

}
