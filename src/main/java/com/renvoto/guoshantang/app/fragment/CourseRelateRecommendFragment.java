/*
 * Shows a course's related-recommendation list. Once the activity exists, the fragment builds the
 * adapter, sizes items from the display width, and attaches the empty view and the click listener.
 * It then passes whatever list the fragment arguments hold under "content" to update. A null
 * argument bundle or null data leaves the list unchanged.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.adapter.RelateRecommendCourseAdapter;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * [相关推荐]
 */
public class CourseRelateRecommendFragment extends BaseCourseFragment {
	@ViewInject(R.id.fragmentNoScrollListView_emptyView)
	private View emptyView;

	@ViewInject(R.id.courseRelateRecommendFragment_list)
	private NoScrollListView listView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_relate_recommend;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new RelateRecommendCourseAdapter(activity);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Item height equals the display width in pixels, so on a display 1080 px wide each item
		// is 1080 px tall.
		int itemHeight = display.getWidth();
		adapter.setItemHeight(itemHeight);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		
		listView.setOnItemClickListener(new CourseRelateRecommendClickListener(this));
		loadContentFromArguments();
	}

	private void loadContentFromArguments() {
		Bundle args = getArguments();
		if (args != null) {
			Serializable data = args.getSerializable("content");
			update(data);
		}
	}

	RelateRecommendCourseAdapter adapter = null;
	@Override
	public void update(Object data) {
		if(data!=null){
			// Unchecked cast: data must be a List, or this throws ClassCastException.
			adapter.setItems((List)data);
			//没数据时显示默认提示图
			listView.setEmptyView(emptyView);
		}
	}

}
