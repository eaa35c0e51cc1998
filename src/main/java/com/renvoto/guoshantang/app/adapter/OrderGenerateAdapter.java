/*
 * Builds the rows of an order that is still being put together, picking each row's layout from the
 * entry's goods type and reusing rows of the same type through per-type view holders kept in the
 * view tag. Image sizes are worked out once in the constructor from the screen width and reused
 * for every book image on every bind. Each bind attaches fresh click listeners to a book row's
 * buttons, and a press clamps the entry's quantity, writes it back into the shared items list,
 * refreshes the row's text and then calls the abstract hook. The editable flag is read on every
 * bind, so changing it through setEditable shows or hides the buttons on all rows.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.BookEntity;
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

/**
 * List adapter for the order being built. Courses (types 1 and 2) and books (type 3) each get
 * their own row layout. Book rows carry plus and minus buttons that change the quantity in place,
 * and every change is reported through onQuantityChanged().
 */
public abstract class OrderGenerateAdapter extends BaseListAdapter<OrderGoodEntity> {
    /**
     * Shared loader instance from the image library; each bind hands it a URL or path and the
     * target view.
     */
    private ImageLoader imageLoader = null;
    private DisplayImageOptions displayOptions;
    private Animation loadingAnimation;
    private int imageHeight;
    private int imageWidth;

    /**
     * Inclusive bounds for a book's quantity; every press of the plus or minus button is clamped
     * into 1..10000.
     */
    private int maxQuantity = 10000;
    private int minQuantity = 1;

    /**
     * When false, book rows hide their plus and minus buttons; rows start out editable.
     */
    private boolean editable = true;

    public OrderGenerateAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk and decoded as RGB_565, and the target view is
        // reset before each load so a recycled row does not keep showing the previous entry's
        // picture while the new one loads.
        displayOptions = new DisplayImageOptions.Builder() // 加载图片时的配置
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
        loadingAnimation = AnimationFactory.createLoadingAnimation(3000L);
        // Book images are drawn at the full screen width, while their height comes from the screen
        // width less the item padding on both sides; for example a 1080-pixel screen with 20-pixel
        // padding passes 1080 - 2 * 20 = 1040 to shrinkForDisplay.
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.order_generate_item_padding);
        imageWidth = deviceWidth;
        imageHeight = AppConstants.shrinkForDisplay(deviceWidth - padding * 2);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Re-binds every visible row so getView applies the new flag to the button visibility.
        notifyDataSetChanged();
    }

// ===================================================================================================================

    @Override
    public int getItemViewType(int position) {
        // The entity's goods type doubles as the view type, which the list uses so that getView
        // only receives a convertView that was inflated for the same type; 1 and 2 are course rows
        // and 3 is a book row.
        return items.get(position).getGoodsType();
    }

    /**
     * Android's list recycling requires each value returned by getItemViewType to lie between 0
     * and this count minus one, so goods types must stay within 0..9.
     */
    @Override
    public int getViewTypeCount() {
        // 目前固定10种类型
        return 10; // goto getItemViewType()
    }

    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type chooses the branch below and also decides which kind of recycled row
        // convertView is, which is why the holder cast in each branch matches the layout it
        // inflates.
        int type = getItemViewType(position);
        OrderGoodEntity goods = items.get(position);

        switch (type) {
            case 1:
            case 2: {

                OrderGenerateCourseViewHolder holder;
                // Views are looked up only when the row is first inflated; later binds reuse the
                // holder stored in the tag.
                if (convertView == null) {

                    holder = new OrderGenerateCourseViewHolder();
                    convertView = inflater.inflate(R.layout.item_order_generate_course, null);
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
                    holder = (OrderGenerateCourseViewHolder) convertView.getTag();
                }

                CourseDetail good = goods.getTblCourse();

                // 封面图片
                imageLoader.displayImage(good.getUrl(), holder.image, displayOptions);

                // 课程名
                holder.courseName.setText(good.getName());

                // 老师名
                List<Teacher> listTeacher = good.getListTeacher();
                // With no teachers the name is hidden; with one it is shown alone, and with two or
                // more only the first two names are shown, joined by two spaces.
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
                // Up to three category names are shown, with a separator before the second and
                // third; tags and separators past the last present category are hidden, and
                // categories after the third are left out. Because rows are recycled, each branch
                // sets every tag's visibility rather than relying on the state left by the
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

                // Only type 2 courses show the video count, which falls back to 0 when isNotEmpty
                // reports the video list as empty.
                if (2 == type) {

                    holder.numLayout.setVisibility(View.VISIBLE);
                    if (CollectionUtil.isNotEmpty(good.getListCourseVideo())) {
                        holder.num.setText(String.valueOf(good.getListCourseVideo().size()));
                    } else {
                        holder.num.setText("0");
                    }

                } else {
                    holder.numLayout.setVisibility(View.GONE);
                }

                break;
            }
            // ===================================================================================================================

            case 3: {

                // Book rows keep their own holder type; the view type stops a course row from
                // arriving here as convertView.
                OrderGenerateBookViewHolder holder;
                if (convertView == null) {

                    holder = new OrderGenerateBookViewHolder();
                    convertView = inflater.inflate(R.layout.item_order_generate_book, null);

                    holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.itemCourseRelateRecommend_icon_LL);
                    holder.icon = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_icon);
                    holder.waitImage1 = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg1);
                    holder.waitImage2 = (ImageView) convertView.findViewById(R.id.itemCourseRelateRecommend_waitImg2);
                    holder.name = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_name);
                    holder.likeView = (TextView) convertView.findViewById(R.id.itemCourseRelateRecommend_zan);

                    holder.addButton = convertView.findViewById(R.id.itemOrderGenerateBook_bookNumAdd);
                    holder.minusButton = convertView.findViewById(R.id.itemOrderGenerateBook_bookNumMinus);
                    holder.quantityInput = (EditText) convertView.findViewById(R.id.itemOrderGenerateBook_bookNum);
                    holder.unitPrice = (TextView) convertView.findViewById(R.id.itemOrderGenerateBook_unitPrice);

                    convertView.setTag(holder);
                } else {
                    holder = (OrderGenerateBookViewHolder) convertView.getTag();
                }

                // The image strip height is set on each bind to the height computed in the
                // constructor.
                ViewGroup.LayoutParams layoutParams = holder.iconLayout.getLayoutParams();
                layoutParams.height = imageHeight;
                holder.iconLayout.setLayoutParams(layoutParams);

                BookEntity good = goods.getGoodsInfo();

                // The static icon and both placeholder images are hidden and the strip is emptied,
                // so a recycled row does not stack images left from its previous entry.
                holder.icon.setVisibility(View.GONE);
                holder.waitImage1.setVisibility(View.GONE);
                holder.waitImage2.setVisibility(View.GONE);
                holder.iconLayout.removeAllViews();

                ((View) holder.iconLayout.getParent()).setVisibility(View.VISIBLE);

                // With no image list the single image URL fills one full-width view; otherwise one
                // full-width view is added per listed image, each loaded from the path that
                // getImgLocalDir returns.
                if (!CollectionUtil.isNotEmpty(good.getImgList())) {
                    ImageView imageView = (ImageView) LayoutInflater.from(holder.iconLayout.getContext())
                            .inflate(R.layout.activity_detail_imv, null);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
                    imageLoader.displayImage(good.getImgUrl(), imageView, displayOptions);
                    holder.iconLayout.addView(imageView);
                } else {
                    for (int i = 0; i < good.getImgList().size(); i++) {
                        ImageView imageView = (ImageView) LayoutInflater.from(holder.iconLayout.getContext())
                                .inflate(R.layout.activity_detail_imv, null);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
                        imageLoader.displayImage(good.getImgList().get(i).getImgLocalDir(), imageView, displayOptions);
                        holder.iconLayout.addView(imageView);
                    }
                }

                holder.name.setText(good.getName());

                holder.likeView.setVisibility(View.GONE);

                // New listeners are attached on every bind so the buttons of a recycled row act on
                // the position the row now shows, not the one it was first built for.
                holder.addButton.setOnClickListener(new OrderGenerateQuantityListener(position, true,holder));
                holder.minusButton.setOnClickListener(new OrderGenerateQuantityListener(position, false,holder));
                holder.quantityInput.setText(String.valueOf(goods.getQuantity()));
                holder.unitPrice.setText(String.valueOf(good.getSalePrice()));
                // The quantity field is disabled, so the count changes only through the plus and
                // minus buttons.
                holder.quantityInput.setEnabled(false);
                if (!editable) {
                    holder.addButton.setVisibility(View.GONE);
                    holder.minusButton.setVisibility(View.GONE);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.minusButton.setVisibility(View.VISIBLE);
                }
                break;
            }

            // ===================================================================================================================

            default:
                break;
        }

        return convertView;
    }


    /**
     * Called after every button press, even when clamping leaves the quantity unchanged, so a
     * subclass can recompute totals from the items.
     */
    public abstract void onQuantityChanged();

// ===================================================================================================================

    static class OrderGenerateCourseViewHolder {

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

    static class OrderGenerateBookViewHolder {

        // 书籍
        ImageView icon, waitImage1, waitImage2;
        LinearLayout iconLayout;
        TextView name;
        TextView likeView;

        private View addButton;
        private View minusButton;
        private EditText quantityInput;
        private TextView unitPrice;
    }


    /**
     * Holds the position, direction and row holder captured when the book row was bound.
     */
    class OrderGenerateQuantityListener implements View.OnClickListener{

        OrderGenerateBookViewHolder holder = null;
        int position = 0;
        boolean increase = false;
        OrderGenerateQuantityListener(int position, boolean increase,OrderGenerateBookViewHolder holder){
            this.position = position;
            this.increase = increase;
            this.holder = holder;
        }


        @Override
        public void onClick(View v) {

            // The quantity moves by one and is then clamped: at 1, minus gives 0, which is raised
            // back to 1; at 10000, plus gives 10001, which is cut back to 10000. The clamped value
            // is stored on the entity in the items list, and the text is read back from the entity
            // so the row and the data agree.
            OrderGoodEntity entity = items.get(position);
            int quantity = entity.getQuantity();
            int result = quantity + (increase?1:-1);
            int quantityAfter = Math.min(Math.max(result, minQuantity), maxQuantity);
            entity.setQuantity(quantityAfter);
            holder.quantityInput.setText(String.valueOf(entity.getQuantity()));
            onQuantityChanged();
        }
    }
}
