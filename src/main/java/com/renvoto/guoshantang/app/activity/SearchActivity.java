/*
 * Course search screen. On opening it loads the hot course list, and keyword searches use the same
 * SearchTask; search is package-visible so the editor action listener built with this activity can
 * call it. Starting a search, clearing or destroying the screen cancels any running task, so at
 * most one is tracked. The last successful hot result is cached in hotCourseResult, so the clear
 * button can restore that list without a new request.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CourseAdapter;
import com.renvoto.guoshantang.app.model.SearchModel;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

@ContentView(R.layout.activity_search_layout)
public class SearchActivity extends BaseActionBarActivity {
	@ViewInject(R.id.searchlayout_edt)
	EditText searchEdit;
	
	@ViewInject(R.id.promptLayout)
	private PromptLayout promptLayout;
	@ViewInject(R.id.activitySearch_list)
	private ListView resultList;
	@ViewInject(R.id.activitySearch_info)
	private TextView infoView;
	
	CourseAdapter courseAdapter;
	private SearchModel searchResult;
	private SearchModel hotCourseResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		waitDialog = new WaitDialog(this);
		
		courseAdapter = new CourseAdapter(this);
		courseAdapter.setShowNote(true);
		courseAdapter.setShowTeacher(true);
		
		resultList.setAdapter(courseAdapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		// The initial load is a hot search with a null keyword.
		search(true, null);
	}
	

	
	
	
	private SearchTask searchTask = null;
	
	/**
	 * The previous task is cancelled before the new one is created, so a late result is not
	 * tracked alongside the new one.
	 */
	final void search(boolean searchHot, String keyword) {
		cancelSearch();
		searchTask = new SearchTask(keyword, searchHot);
		searchTask.execute();
	}
	
	@OnClick({R.id.searchLayout_rightBtn, R.id.searchLayout_leftBtn})
	public void searchClick(View v) {
		switch (v.getId()) {
		case R.id.searchLayout_leftBtn:
			finish();
			break;
		// This button clears the query, list, label and prompt, then shows the cached hot list if
		// one loaded with items. If no hot list is cached, the list stays empty and the label
		// blank.
		case R.id.searchLayout_rightBtn:
			cancelSearch();
			courseAdapter.setItems(null);
			infoView.setText(null);
			searchEdit.setText(null);
			promptLayout.setVisibility(View.GONE);
			if (hotCourseResult != null && CollectionUtil.isNotEmpty(hotCourseResult.getListCourse())) {
				courseAdapter.setItems(hotCourseResult.getListCourse());
				infoView.setText(R.string.search_hot_course);
			}
			break;
		}
	}
	
	public void cancelSearch() {
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		cancelSearch();
		super.onDestroy();
	}
	
	public static Intent createIntent(Context context) {
		return new Intent(context, SearchActivity.class);
	}
	
	class SearchTask extends AsyncTask<Void, Void, HttpResult> {
		private String keyword;
		private boolean hotSearch = false;
		
		public SearchTask(String keyword, boolean hotSearch) {
			this.keyword = keyword;
			this.hotSearch = hotSearch;
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}
		
		@Override
		protected com.renvoto.guoshantang.http.HttpResult doInBackground(Void... args) {

			HttpRequestParam param = new HttpRequestParam();
			param.add("name", keyword);
			// "type" is sent only for hot searches, while "name" is always added, even when
			// keyword is null.
			if (hotSearch) {
				param.add("type", "1");
			}
			param.add("methodname", "wzAppInterface/searchCourse");
			return ApiRequest.request(SearchActivity.this, DeviceInfo.serverUrl, param, null, new SearchResponseHandler(this));
		}

		@Override
		protected void onPostExecute(com.renvoto.guoshantang.http.HttpResult result) {
			waitDialog.dismiss();
			// On success, result.obj is cast to SearchModel. A hot search shows the list under the
			// hot label, hides the empty prompt and hides the label when there are no courses. A
			// keyword search always shows the count label from search_result and getCount, and
			// shows the empty-search prompt when no courses came back. A failed hot search only
			// dismisses the dialog, while a failed keyword search shows the empty prompt and a
			// toast.
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				SearchModel searchModel = (SearchModel) result.obj;
				courseAdapter.setItems(searchModel.getListCourse());
				if (hotSearch) {
					hotCourseResult = searchModel;
					infoView.setText(R.string.search_hot_course);
					promptLayout.setVisibility(View.GONE);
					if (courseAdapter.isEmpty()) {
						infoView.setVisibility(View.GONE);
					} else {
						infoView.setVisibility(View.VISIBLE);
					}
				} else {
					searchResult = searchModel;
					infoView.setText(String.format(getString(R.string.search_result), searchResult.getCount()));
					infoView.setVisibility(View.VISIBLE);
					if (courseAdapter.isEmpty()) {
						promptLayout.setVisibility(View.VISIBLE);
						promptLayout.setPromptLayout(R.layout.error_empty_search, null);
					} else {
						promptLayout.setVisibility(View.GONE);
					}
				}
			} else if (!hotSearch) {
				promptLayout.setVisibility(View.VISIBLE);
				promptLayout.setPromptLayout(R.layout.error_empty_search, null);
				ToastUtils.showToastRes(SearchActivity.this, R.string.empty_search);
			}
		}
		
	}

}
