/*
 * Shows a paged course list, either the user's own courses or the courses under an id passed in
 * the intent. Pull-down reloads page 1 and pull-up appends the next page. Each pull cancels any
 * running CourseLoadTask before starting a new one, and the task's onPostExecute is where
 * loadedPage and lastPage are updated. A failed or empty result brings up errorView with a prompt
 * layout, and a login timeout also opens LoginActivity.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CourseAdapter;
import com.renvoto.guoshantang.base.ui.BaseRefreshListActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/** 课程列表
 */
@ContentView(R.layout.activity_course_list)
public class CourseListActivity extends BaseRefreshListActivity {
	
	
	//标题
	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	//错误布局
	@ViewInject(R.id.errorView)
	PromptLayout errorView;
	
	//适配器
	CourseAdapter adapter;
	
	/**
	 * Task currently in flight, kept so the next pull or cancelLoading can cancel it.
	 */
	private CourseLoadTask loadTask = null;
	/**
	 * Page number of the last successful load. A pull-up asks for loadedPage + 1, so after page
	 * 2 has loaded the next request is for page 3.
	 */
	private int loadedPage = 1;
	/**
	 * Set when a pull-up returns an empty page. While it is true a pull-up only toasts and sends
	 * no request, and a pull-down clears it.
	 */
	private boolean lastPage;//最后一页标识

	/**
	 * Read from the intent in onCreate. True requests myCourses and ignores courseId; false
	 * requests getCourse with courseId.
	 */
	private boolean showMyCourse;
	
	private String courseId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BOTH enables pulling in either direction, which routes to onPullDownToRefresh and
		// onPullUpToRefresh.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		
		//初始化适配器
		adapter = new CourseAdapter(CourseListActivity.this);
		adapter.setShowNote(true);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		// Blank ColorDrawables replace the row divider and the pressed-row selector.
		listView.setDivider(new ColorDrawable());
		listView.setSelector(new ColorDrawable());
		
		//列表监听
		listView.setOnItemClickListener(new CourseListItemClickListener(this));
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// newMyCoursesIntent sets this flag. newIntent leaves it absent, so it defaults to false
		// and the id extra is read below.
		showMyCourse = intent.getBooleanExtra("showMyCourse", false);
		if (!showMyCourse) {
			courseId = intent.getStringExtra("id");
		}
		titleView.setText(title);
	
	}

	/**
	 * The title view also serves as the back control.
	 */
	@OnClick(R.id.commonTitleLayout_title)
	public void searchClick(View v) {
		switch (v.getId()) {
		case R.id.commonTitleLayout_title: // 返回
			finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always asks for page 1 with loadMore false, so onPostExecute replaces the
		// items and resets lastPage.
		cancelLoading();
		loadTask = new CourseLoadTask(1,false);
		loadTask.execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (lastPage) { // 已是最后一页
			ToastUtils.showToastRes(this, R.string.already_last_page);
			// Ends the pull indicator without starting any request.
			finishRefreshDelayed(100);
		} else {
			cancelLoading();
			// With nothing loaded yet, pull-up fetches page 1 rather than loadedPage + 1.
			if (adapter.getCount() == 0) {
				loadTask = new CourseLoadTask(1,true);
				loadTask.execute();
			} else {
				loadTask = new CourseLoadTask(loadedPage + 1,true);
				loadTask.execute();
			}
		}
		
	}
	
	void loadCourseList() {
		startRefreshDelayed();
	}

	public void cancelLoading() {
		if (loadTask != null) {
			// The field is nulled after cancelling, so a later call finds nothing pending.
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	/**
	 * Carries the page number and whether to append, so onPostExecute knows how to merge the
	 * result.
	 */
	class CourseLoadTask extends AsyncTask<Void, Void, HttpResult> {
		final CourseListActivity activity = CourseListActivity.this;
		private int pageNo;
		private boolean loadMore;
		public CourseLoadTask(int pageNo,boolean loadMore) {
			this.pageNo = pageNo;
			this.loadMore = loadMore;
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			// Both endpoints take the same pageNo parameter; only the method name and the id
			// differ.
			param.add("pageNo", String.valueOf(pageNo));
			if (showMyCourse) {
				param.add("methodname", "wzAppInterface/myCourses");
			}else {
				param.add("id", courseId);
				param.add("methodname", "wzAppInterface/getCourse");
			}
			
			return ApiRequest.request(
					CourseListActivity.this, DeviceInfo.serverUrl, param, null,
					new CourseListResultCallback(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			// Ends the pull indicator first, on success and failure alike.
			finishRefresh();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// On success result.obj is cast to the page's item list; on failure it is read as
				// a message string further down.
				List list = (List) result.obj;
				if (loadMore) {
					adapter.addItems(list);
					// The page number advances even when the page is empty. An empty page 3 sets
					// loadedPage to 3 and lastPage to true, which blocks further pull-ups until
					// a pull-down resets it.
					loadedPage = pageNo;
					if (list.isEmpty()) { 
						lastPage = true;
						ToastUtils.showToastRes(CourseListActivity.this, R.string.already_last_page);
					} else {
						lastPage = false;
					}
				} else {
					// A full reload replaces all items, and loadedPage becomes the requested page,
					// which is 1 for a pull-down.
					adapter.setItems(list);
					loadedPage = pageNo;
					lastPage = false;
				}
				
				// Checked on the adapter rather than the page, so an empty later page keeps the
				// earlier items and hides the prompt.
				if (adapter.isEmpty()) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setPromptLayout(R.layout.error_empty_course, new CourseListEmptyClickListener(this));
				} else {
					errorView.setVisibility(View.GONE);
				}
			} else {
				errorView.setVisibility(View.VISIBLE);
				// The retry prompt is shown on every failure, even when a login screen or toast
				// follows.
				errorView.setPromptLayout(R.layout.error_request_fail, new CourseListRetryClickListener(this));
				if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT) { // 需要登录
					startActivity(new Intent(CourseListActivity.this, LoginActivity.class));
				} else {
					String text = (String) result.obj;
					if (!TextUtils.isEmpty(text)) {
						ToastUtils.showToastText(CourseListActivity.this, text);
					}
				}
			}
		}

	}

	/**
	 * Leaves showMyCourse unset, so onCreate reads this id and the task requests getCourse.
	 */
	public static Intent newIntent(Context context, String id, String title) {
		Intent intent = new Intent(context, CourseListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		return intent;
	}

	public static Intent newMyCoursesIntent(Context context, String title) {
		Intent intent = new Intent(context, CourseListActivity.class);
		intent.putExtra("showMyCourse", true);
		intent.putExtra("title", title);
		return intent;
	
	}
}
