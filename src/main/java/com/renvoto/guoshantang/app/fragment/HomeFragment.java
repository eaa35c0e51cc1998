/*
 * Home screen built inside a pull-to-refresh scroll view. It holds a banner pager, a category
 * grid, a horizontal teacher strip, recent and recommended course lists, and a hot-institution
 * grid. On first resume, every section except recommended courses is bound to empty data, and a
 * delayed message goes to refreshHandler. Pulling down runs HomeDataTask, which fetches the index
 * data off the main thread and, on success, rebinds all six sections from one HomeEntity. While
 * the view exists, a single-thread scheduler advances carouselIndex every three seconds and hands
 * each step to carouselHandler.
 */
package com.renvoto.guoshantang.app.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseListActivity;
import com.renvoto.guoshantang.app.activity.InstitutionListActivity;
import com.renvoto.guoshantang.app.adapter.HomeCatelogAdapter;
import com.renvoto.guoshantang.app.adapter.CourseAdapter;
import com.renvoto.guoshantang.app.adapter.HomeInstitutionAdapter;
import com.renvoto.guoshantang.app.adapter.HomeTeacherAdapter;
import com.renvoto.guoshantang.app.adapter.HomeVpAdapter;
import com.renvoto.guoshantang.app.bean.CatelogEntity;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.HomeEntity;
import com.renvoto.guoshantang.app.bean.HomeVpEntity;
import com.renvoto.guoshantang.app.bean.InstitutionEntity;
import com.renvoto.guoshantang.app.bean.Teacher;
import com.renvoto.guoshantang.base.ui.BaseFragment;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.GridTable;
import com.renvoto.guoshantang.widget.NoScrollGridView;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.umeng.socialize.UMShareAPI;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	@ViewInject(value = R.id.home_scroll)
	PullToRefreshScrollView scrollView;

	/** banner */
	@ViewInject(R.id.home_viewpager)
	ViewPager viewPager;
	@ViewInject(R.id.home_indicator)
	private IconPageIndicator indicator;

	/** 分类 */
	@ViewInject(R.id.home_smallmenu_gv)
	private GridTable smallMenuGrid;

	/** 推荐名师 */
	@ViewInject(R.id.home_teacherList)
	private HorizontalListView teacherList;

	/** 推荐课程 */
	@ViewInject(R.id.home_recommendCourseList)
	private NoScrollGridView recommendCourseGrid;

	/** 近期课程 */
	@ViewInject(R.id.home_nsList)
	private NoScrollListView recentCourseList;
	/** 热门机构更多 */
	@ViewInject(R.id.home_hotInstitutionMore)
	private View hotInstitutionMore;
	/** 热门机构 */
	@ViewInject(R.id.home_hotInstitution)
	private NoScrollGridView hotInstitutionGrid;

	/**
	 * Last successful index response; bindHomeData reads every section from it, so it must be set
	 * before that call.
	 */
	private HomeEntity homeEntity; // 首页结果集
	HomeVpAdapter vpAdapter; // viewPager适配
	HomeCatelogAdapter categoryAdapter;// 分类适配器
	HomeTeacherAdapter teacherAdapter;
	CourseAdapter recommendCourseAdapter; // 推荐课程
	CourseAdapter recentCourseAdapter; // 近期课程
	HomeInstitutionAdapter institutionAdapter;// 热门机构adapter
	/**
	 * At most one request is kept here; reqHomeData and cancelQuery cancel it and clear it before
	 * anything else.
	 */
	private HomeDataTask homeTask;// 请求数据异步

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化所有监听
		initListeners();
	}

	/**
	 * Caps the institution grid and also sets its column count, so up to five institutions sit in
	 * one row.
	 */
	private int institutionLimitValue = 5;
	/**
	 * False until the first onResume has bound the empty placeholder sections; it then stays true,
	 * and later resumes only post a delayed message.
	 */
	private boolean placeholdersBound = false;

	@SuppressLint("NewApi")
	private void initListeners() {
		ILoadingLayout loadingUI = scrollView.getLoadingLayoutProxy();
		loadingUI.setReleaseLabel(getString(R.string.refresh_release));
		loadingUI.setRefreshingLabel(getString(R.string.refresh_loading));
		loadingUI.setPullLabel(getString(R.string.refresh_pull_refresh));

		// Only pulling from the top triggers a refresh, so onPullUpToRefresh is left empty.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(this);

		// 分类点击事件
		smallMenuGrid.setOnItemClickListener(new HomeCategoryClickListener(HomeFragment.this));

		// The banner listener is set once here; bindVpList replaces the adapter but not this
		// listener.
		viewPager.setOnPageChangeListener(new HomeBannerPageChangeListener(HomeFragment.this));

		// Started once per onActivityCreated, on its own thread, and shut down in onDestroyView.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The first advance runs 2 seconds after start, and each later one runs 3 seconds after
		// the previous run finishes.
		scheduler.scheduleWithFixedDelay(new CarouselTask(), 2, 3,
				TimeUnit.SECONDS);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// Stops the carousel thread so it no longer posts steps once the views are gone;
		// onActivityCreated creates a new scheduler next time.
		scheduler.shutdownNow();
		super.onDestroyView();
	}

	/** viewpager点击 */
	public void vpClick(HomeVpEntity entity) {
		// 广告处理
		if (entity != null) {
			// Type 1 opens a course detail, type 2 a book detail, and any other type shows a
			// toast; a null entity does nothing.
			switch (entity.getType()) {
			case 1: {
				startActivity(CourseInfoActivity.createIntent(activity,
						entity.getId(), entity.getName()));
				break;
			}
			case 2: {
				startActivity(BookInfoActivity.createIntent(activity,
						entity.getId(), entity.getName()));
				break;
			}
			default:
				ToastUtils.showToastText(activity, "暂不支持");
				break;
			}
		}

	}

	@OnClick({ R.id.main_menu_parentcourses, R.id.home_hotInstitutionMore, R.id.main_menu_recommendcourses, R.id.main_menu_search, R.id.main_menu_more,
			R.id.main_menu_teachercourses, R.id.main_menu_studentscourses, R.id.home_teacherMore })
	public void homeClick(View v) {
		// Each course menu opens the same course list screen, told apart only by the category code
		// and its title string.
		switch (v.getId()) {
		case R.id.home_hotInstitutionMore:// 热门机构
			startActivity(new Intent(activity, InstitutionListActivity.class));
			break;

		case R.id.main_menu_teachercourses:// 师资课程
			startActivity(CourseListActivity.newIntent(activity, "TEACHERC",
					getString(R.string.teacher_courses)));
			break;
		case R.id.main_menu_parentcourses:// 家长课程
			startActivity(CourseListActivity.newIntent(activity, "PARENTC",
					getString(R.string.parent_courses)));
			break;
		case R.id.main_menu_studentscourses:// 学生课程
			startActivity(CourseListActivity.newIntent(activity, "STUDENTC",
					getString(R.string.student_courses)));
			break;
		case R.id.main_menu_recommendcourses:// 推荐课程
			startActivity(CourseListActivity.newIntent(activity, "RECOMMENT",
					getString(R.string.recommend_courses)));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 分享回调
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode,
				data);
	}

	// ----------------------------------------------------------------------------------------------------------------
	// 网络请求数据
	class HomeDataTask extends AsyncTask<Void, Void, HttpResult> {
		private HomeDataTask() {
		}

		@Override
		protected com.renvoto.guoshantang.http.HttpResult doInBackground(
				Void... params) {
			HttpRequestParam param = new HttpRequestParam();
			// Only the method name is sent; the endpoint itself is DeviceInfo.serverUrl.
			param.add("methodname", "wzAppInterface/indexData");

			// HomeResponseHandler turns the response into the HttpResult whose obj onPostExecute
			// casts to HomeEntity.
			return ApiRequest.request(activity,
					DeviceInfo.serverUrl, param, null,
					new HomeResponseHandler(this));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(HttpResult hr) {
			// The pull-to-refresh spinner is stopped first, so it ends on success and on failure
			// alike.
			finishRefresh();
			if (hr.business_resultcode == ResultCodes.BUSINESS_OK) {
				homeEntity = (HomeEntity) hr.obj;
				bindHomeData();
			} else {
				// On failure the sections keep their previous data and only the error message is
				// shown.
				ToastUtils.showToastText(
						activity,
						ResultCodes.getErrorMessage(hr.resultcode,
								hr.business_resultcode, null));
			}
		}
	}

	public void reqHomeData() {
		// Any request still running is cancelled before a new one starts, so overlapping pulls do
		// not both try to bind.
		if (homeTask != null) {
			homeTask.cancel(true);
			homeTask = null;
		}
		homeTask = new HomeDataTask();
		homeTask.execute();
	}

	public void cancelQuery() {
		if (homeTask != null) {
			homeTask.cancel(true);
			homeTask = null;
		}
	}

	/**
	 * Rebuilds each section with a new adapter instead of updating existing ones, so every call
	 * fully replaces the displayed data.
	 */
	private void bindHomeData() {
		bindVpList(homeEntity.getListHeadCourse());
		bindCategories(homeEntity.getListCategory());
		bindTeachers(homeEntity.getListTeacher());
		bindRecentCourses(homeEntity.getListRecentCourse());
		bindRecommendCourses(homeEntity.getRecommendCourse());
		bindInstitutions(homeEntity.getListSchool());
	}

	/** 绑定vp数据 */
	private void bindVpList(List<HomeVpEntity> results) {
		// A null list becomes empty, so the pager and indicator still get an adapter during the
		// placeholder pass.
		if (results == null) {
			results = new ArrayList<HomeVpEntity>();
		}
		vpAdapter = new HomeVpAdapter(activity);
		vpAdapter.setData(results);
		vpAdapter.setListener(new HomeVpClickListener(this));
		viewPager.setAdapter(vpAdapter);
		indicator.setViewPager(viewPager);
		indicator.setIconSpace(5);
		indicator.notifyDataSetChanged();
	}

	/**
	 * 绑定分类
	 */
	final void bindCategories(List<CatelogEntity> results) {
		// The list is copied before it is trimmed, so results itself is never changed; for
		// example, 14 categories show the first 10.
		List<CatelogEntity> data = new ArrayList<CatelogEntity>();
		if (results != null) {
			data.addAll(results);
		}
		if (data.size() > 10) {
			data = data.subList(0, 10);
		}
		categoryAdapter = new HomeCatelogAdapter(activity);
		categoryAdapter.setItems(data);
		smallMenuGrid.setAdapter(categoryAdapter);
		smallMenuGrid.refreshItems();
	}

	/**
	 * 绑定老师
	 * 
	 * @param results
	 *            老师列表
	 */
	private void bindTeachers(List<Teacher> results) {
		if (results == null) {
			results = new ArrayList<Teacher>();
		}
		// The local adapter is stored in the field only after it is attached to the list.
		HomeTeacherAdapter teacherAdapter = new HomeTeacherAdapter(activity);
		teacherAdapter.setItems(results);
		teacherList.setAdapter(teacherAdapter);
		teacherList.setOnItemClickListener(new HomeTeacherClickListener(this));
		this.teacherAdapter = teacherAdapter;
	}

	/**
	 * 绑定最近的课程
	 * 
	 * @param results
	 *            课程列表
	 */
	private void bindRecentCourses(List<CourseDetail> results) {
		CourseAdapter adapter = new CourseAdapter(activity);
		adapter.setItems(results);
		recentCourseList.setAdapter(adapter);
		// An empty ColorDrawable removes the default pressed highlight on items.
		recentCourseList.setSelector(new ColorDrawable());
		recentCourseList.setOnItemClickListener(new HomeCourseClickListener(this));
		this.recentCourseAdapter = adapter;
	}

	/**
	 * 绑定推荐课程
	 * 
	 * @param results
	 *            课程列表
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void bindRecommendCourses(List<CourseDetail> results) {
		// Assumes the grid is already laid out. For example, width 1000, spacing 20 and 2 columns
		// give (1000 - 20) / 2 = 490, which is used as the image height so images come out square.
		// The onResume placeholder pass does not call this method.
		int columns = recommendCourseGrid.getNumColumns();
		int width = recommendCourseGrid.getWidth();
		int horizontalSpacing = recommendCourseGrid.getHorizontalSpacing();
		int itemWidth = (width - horizontalSpacing * (columns - 1)) / columns;

        Log.e("推荐", ""+ columns + "/"+ width+"/"+horizontalSpacing+"/"+itemWidth);
        CourseAdapter adapter = new CourseAdapter(activity);
		adapter.setRecommendCourse(true);
		adapter.setItemImageHeight(itemWidth);
		adapter.setItems(results);
		recommendCourseGrid.setAdapter(adapter);
		recommendCourseGrid.setSelector(new ColorDrawable());
		recommendCourseGrid
				.setOnItemClickListener(new HomeRecommendCourseClickListener(this));
		this.recommendCourseAdapter = adapter;
	}

	/** 绑定热门机构 */
	final void bindInstitutions(List<InstitutionEntity> results) {
		if (results == null) {
			results = new ArrayList<InstitutionEntity>();
		}
		// For example, 8 institutions are cut to the first 5; the sublist is a view over the list
		// passed in.
		if (results.size() > institutionLimitValue)
			results = results.subList(0, institutionLimitValue);
		HomeInstitutionAdapter adapter = new HomeInstitutionAdapter(activity);
		adapter.setItems(results);
		// Column count always equals the cap, so fewer than five items leave empty cells rather
		// than stretching.
		hotInstitutionGrid.setNumColumns(institutionLimitValue);
		hotInstitutionGrid.setAdapter(adapter);
		hotInstitutionGrid
				.setOnItemClickListener(new HomeInstitutionClickListener(this));
		this.institutionAdapter = adapter;
	}

	protected void finishRefresh() {
		scrollView.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Runs the same index request that onPostExecute finishes with finishRefresh.
		reqHomeData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	protected void scheduleRefresh() {
		// Drops any pending what=0 message first, so repeated calls within 500 ms collapse into a
		// single delayed message.
		refreshHandler.removeMessages(0);
		refreshHandler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes post what=1 after 400 ms; only the first resume binds placeholders and
		// schedules the what=0 message.
		if (placeholdersBound) {
			refreshHandler.sendEmptyMessageDelayed(1, 400);
		} else {
			bindVpList(null);
			bindCategories(null);
			bindTeachers(null);
			bindRecentCourses(null);
			bindInstitutions(null);
			placeholdersBound = true;
			scheduleRefresh();
		}
	}

	// --------------------------------------------------------------------
	// viewpager轮播
	private ScheduledExecutorService scheduler;
	/**
	 * Index of the next banner page; the scheduler thread writes it and carouselHandler reads it.
	 */
	int carouselIndex;
	private Handler carouselHandler = new HomeAutoScrollHandler(this);
	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new HomeRefreshHandler(this);

	/**
	 * Runs on the scheduler thread and only advances the index; the page change itself is left to
	 * carouselHandler.
	 */
	private class CarouselTask implements Runnable {
		@Override
		public void run() {
			// 没有轮播页时跳过，避免除零
			if (vpAdapter == null || vpAdapter.getCount() == 0)
				return;
			// Wraps to the first page; for example, with 4 pages, index 3 becomes (3 + 1) % 4 = 0.
			carouselIndex = (carouselIndex + 1) % vpAdapter.getCount();
			carouselHandler.obtainMessage().sendToTarget();
		}
	}

	int pageIndex = 0;
}
