/*
 * Shows a course's knowledge points in a non-scrolling list with an empty view. The list arrives
 * as the serializable "content" argument and goes through update, which can be called again with
 * new points.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.adapter.KnowledgePointAdapter;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 知识点
 *
 */
public class CourseKnowledgePointFragment extends BaseCourseFragment  {

	@ViewInject(R.id.courseKonwledgePointFragment_list)
	private NoScrollListView listView;
	
	@ViewInject(R.id.fragmentNoScrollListView_emptyView)
	private View emptyView;
	
	KnowledgePointAdapter adapter = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_konwledge_point;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		adapter = new KnowledgePointAdapter(activity);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new CourseKnowledgePointClickListener(this));
		
		// The adapter and click listener are in place before loadContent calls update.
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
			// obj is cast to a raw List. Null is ignored and keeps the current points.
			List points = (List) obj;
			adapter.setItems(points);
			// The empty view is attached again, so the list shows it when the new points are
			// empty.
			listView.setEmptyView(emptyView);
		}
	}
}
