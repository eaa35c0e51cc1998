/*
 * Binds each CourseDetail to a list row, reusing rows through a CourseHolder kept in the row's
 * tag. The row shows a remotely loaded image, the course name, up to two teacher names, up to
 * three category tags with dividers, and an optional note. Three flags and an image height, set
 * from outside, shape the rows. recommendCourse picks the layout only when a row is first
 * inflated, so recycled rows keep the layout they were built with. It also decides whether the
 * stored image height is applied on each bind.
 */
package com.renvoto.guoshantang.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.bean.CatelogEntity;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.Teacher;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseAdapter extends BaseListAdapter<CourseDetail> {
	/**
	 * Caches the child views of one row so a recycled row skips the findViewById lookups. Both
	 * layouts are read with the same ids, so one holder type serves either layout.
	 */
	static class CourseHolder {
		SelectableRoundedImageView image;
		TextView courseName;
		View teacherLayout;
		TextView teacherName;
		View tagLayout;
		TextView tag1;
		TextView tag2;
		TextView tag3;
		View verLine1;
		View verLine2;
		TextView info;
	}

	public CourseAdapter(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance(); 
		// Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
		// pixel instead of 4 for ARGB_8888. The same placeholder covers an empty URI, a failure
		// and loading in progress. resetViewBeforeLoading clears a recycled view so the previous
		// row's picture is not shown while the new one loads.
		displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.img_load_wait_center)
			.showImageOnFail(R.drawable.img_load_wait_center)
			.showImageOnLoading(R.drawable.img_load_wait_center)
			.resetViewBeforeLoading(true)
			.build();
	}

	/**
	 * Field initializers run before the constructor body, so this null is replaced by the
	 * constructor's assignment.
	 */
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions;
	private boolean showNote = false;
	private boolean showTeacher = false;
	/**
	 * Read at inflation time to choose the layout, and again on every bind to decide whether
	 * itemImageHeight is applied.
	 */
	private boolean recommendCourse;
	/**
	 * Stays 0 until setItemImageHeight is called, and is used only for recommend rows.
	 */
	private int itemImageHeight;
	
	/**
	 * Returns the showNote flag.
	 */
	public boolean getShowNote() {
		return showNote;
	}

	public void setShowNote(boolean showNote) {
		this.showNote = showNote;
	}

	public boolean getShowTeacher() {
		return showTeacher;
	}

	public void setShowTeacher(boolean showTeacher) {
		this.showTeacher = showTeacher;
	}

	public boolean getRecommendCourse() {
		return recommendCourse;
	}

	public void setRecommendCourse(boolean recommendCourse) {
		this.recommendCourse = recommendCourse;
	}
	
	public void setItemImageHeight(int height) {
		// Only the value returned by AppConstants.shrinkForDisplay is kept; the height passed in
		// is not stored.
		itemImageHeight = AppConstants.shrinkForDisplay(height);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseHolder holder;
		if (convertView == null) {
			holder = new CourseHolder();
			
			if(recommendCourse) {
				convertView = inflater.inflate(R.layout.item_home_recommend_course, null);
			} else {
				convertView = inflater.inflate(R.layout.item_home_ns, null);
			}
			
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
			
			// Storing the holder in the tag lets the else branch below reach the views of a
			// recycled row without looking them up again.
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}
		
		// The height is applied on every bind, not only at inflation, so a recycled row picks up
		// the current itemImageHeight.
		if(recommendCourse) {
			ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
			lp.height = itemImageHeight;
			holder.image.setLayoutParams(lp);
		}

		CourseDetail entity = getItem(position);
		// A null or empty URL shows the empty-URI placeholder from displayOptions.
		imageLoader.displayImage(entity.getUrl(), holder.image, displayOptions);
		
		holder.courseName.setText(entity.getName());
		
		if(showTeacher) {
			List<Teacher> tList = entity.getListTeacher();
			if(tList != null && !tList.isEmpty()){
				holder.teacherName.setVisibility(View.VISIBLE);
				// At most two names are shown. For teachers A, B and C the text is "A  B", joined
				// by two spaces, and C is dropped.
				if(tList.size() == 1) {
					holder.teacherName.setText(tList.get(0).getName());
				} else {
					holder.teacherName.setText(new StringBuilder(String.valueOf(tList.get(0).getName()))
					.append("  ").append(tList.get(1).getName()).toString());
				}
			} else {
				holder.teacherName.setVisibility(View.GONE);
			}
		}
		
		List<CatelogEntity> cList = entity.getListCategory();
		// At most three categories are shown. Every branch sets all four divider and tag views, so
		// a recycled row that once showed more tags is fully reset.
		if(cList != null && !cList.isEmpty()){
			holder.tagLayout.setVisibility(View.VISIBLE);
			holder.tag1.setText(cList.get(0).getName());
			int size = cList.size();
			if(size == 1) {
				holder.verLine1.setVisibility(View.GONE);
				holder.tag2.setVisibility(View.GONE);
				holder.verLine2.setVisibility(View.GONE);
				holder.tag3.setVisibility(View.GONE);
			} else if(size == 2) {
				holder.verLine1.setVisibility(View.VISIBLE);
				holder.tag2.setVisibility(View.VISIBLE);
				holder.tag2.setText(cList.get(1).getName());
				holder.verLine2.setVisibility(View.GONE);
				holder.tag3.setVisibility(View.GONE);
			} else {
				holder.verLine1.setVisibility(View.VISIBLE);
				holder.tag2.setVisibility(View.VISIBLE);
				holder.tag2.setText(cList.get(1).getName());
				holder.verLine2.setVisibility(View.VISIBLE);
				holder.tag3.setVisibility(View.VISIBLE);
				holder.tag3.setText(cList.get(2).getName());
			}
		} else {
			holder.tagLayout.setVisibility(View.GONE);
		}
		
		// The note's visibility is set on every bind in both branches, so recycled rows follow the
		// current showNote value.
		if(showNote) {
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(entity.getNote());
		} else {
			holder.info.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
