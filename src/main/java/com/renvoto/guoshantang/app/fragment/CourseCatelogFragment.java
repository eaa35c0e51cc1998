/*
 * Shows a course's chapters in a non-scrolling expandable list with every group opened. The data
 * arrives as the serializable "content" argument, a map holding the chapter list and a paid flag.
 * It goes through update, which can be called again with new data.
 */
package com.renvoto.guoshantang.app.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.adapter.CourseCatelogAdapter;
import com.renvoto.guoshantang.widget.NoScrollExpandableListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * 课程章节TAB
 *
 */
public class CourseCatelogFragment extends BaseCourseFragment {

	@ViewInject(R.id.courseCatelogFragment_list)
	private NoScrollExpandableListView expandableListView;
	
	@ViewInject(R.id.fragmentNoScrollListView_emptyView)
	private View emptyView;
	
	CourseCatelogAdapter adapter = null;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_course_catelog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		adapter = new CourseCatelogAdapter(activity);
		expandableListView.setAdapter(adapter);
		expandableListView.setEmptyView(emptyView);
		// Passing null hides the default expand indicator on each group.
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnChildClickListener(new CourseCatelogChildClickListener(this));
		
		// The adapter and listeners are set before loadContent calls update.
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
			HashMap<String, Object> hash = (HashMap<String, Object>) obj;
			List items = (List) hash.get("list"); // 章节List
			// The map must hold "isPaid" as a Boolean; a missing key throws when it is unboxed.
			// The paid flag is set on the adapter before the chapters are.
			boolean isPaid = (Boolean)hash.get("isPaid");
			adapter.setPurchased(isPaid);
			adapter.setCatelogs(items);
			expandableListView.setEmptyView(emptyView);
			int groupCount = adapter.getGroupCount();
			if (groupCount > 0) {
				// Each group is expanded after the adapter receives the data; for example, 3
				// chapters expand groups 0, 1 and 2. With no chapters the loop is skipped.
				for (int i = 0; i < groupCount; i++) {
					expandableListView.expandGroup(i);
				}
			}
		}
	}
}
