/*
 * Lists related recommendations in a non-scrolling list and shows an empty view when there are
 * none. The list arrives as the serializable "content" argument and goes through update, which can
 * also be called later with a new list.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.adapter.RelateRecommendCourseAdapter;
import com.renvoto.guoshantang.app.bean.RelateRecommendEntity;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 关联推荐
 *
 */
public class BookRelateRecommendFragment extends BaseCourseFragment {

	@ViewInject(R.id.courseRelateRecommendFragment_list)
	private NoScrollListView listView;
	
	@ViewInject(R.id.fragmentNoScrollListView_emptyView)
	private View emptyView;
	
	private List<RelateRecommendEntity> items;
	
	RelateRecommendCourseAdapter adapter = null;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_relate_recommend;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		adapter = new RelateRecommendCourseAdapter(activity);
		// The item height is set to the screen width in pixels.
		int maxItemHeight = activity.getWindowManager().getDefaultDisplay().getWidth();
		adapter.setItemHeight(maxItemHeight);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new BookRelateItemClickListener(this));
		
		// The adapter is built before loadContent runs, because update depends on it.
		loadContent();
	}
	
	private void loadContent() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			update(bundle.getSerializable("content"));
		}
	}
	
	@Override
	public void update(Object obj) {
		if (obj != null) {
			// obj must be a List of RelateRecommendEntity, or the cast here throws. Null is
			// ignored and keeps the current items.
			items = (List<RelateRecommendEntity>)obj;
			adapter.setItems(items);
			// The empty view is attached again, so the list shows it when the new list is empty.
			listView.setEmptyView(emptyView);
		}
	}
}
