/*
 * Shows one course's detail screen. It reads a course id from the launching intent, fetches the
 * course detail on a background task and binds the result to the header views, the teacher strip,
 * the pager tabs and the buy bar. The first load is not started in onCreate but in onResume, and
 * every later reload also goes through loadCourseDetail. Clicks on the header and the bar play the
 * trailer, praise, order, text, call or share. Several of these open login for a result, and a
 * successful login reloads the detail. Catalog videos play in the same embedded video view, gated
 * on the purchase state, and each reload clears the selected video and the play position.
 */
package com.renvoto.guoshantang.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.TeacherAdapter;
import com.renvoto.guoshantang.app.bean.CourseCatelogVideoEntity;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.app.bean.PlayRecord;
import com.renvoto.guoshantang.app.task.PlayRecordBroadcaster;
import com.renvoto.guoshantang.app.fragment.BaseCourseFragment;
import com.renvoto.guoshantang.app.fragment.CourseCatelogFragment;
import com.renvoto.guoshantang.app.fragment.CourseIntroductionFragment;
import com.renvoto.guoshantang.app.fragment.CourseKnowledgePointFragment;
import com.renvoto.guoshantang.app.fragment.CourseRelateRecommendFragment;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.util.ShareHelper;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * The xUtils ContentView annotation names the layout in which the ViewInject fields below are
 * looked up.
 */
@ContentView(R.layout.activity_course_detail)
public class CourseInfoActivity extends BaseActionBarActivity {

	/**
	 * Every login launch in this class uses this one code, so onActivityResult reloads the detail
	 * after any successful login, whether a load, a praise or a buy opened it.
	 */
	private static final int LOGIN_REQUEST_CODE = 100;
	/** Set when a load answered -9999 and opened login. */
	private boolean loginForLoad = false;

	/**
	 * Used only in bindCourseDetail for the course image. The same placeholder drawable covers the
	 * empty, failed and loading states, and RGB_565 uses two bytes per pixel instead of four.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Filled from a resource array. Its length sets both the pager's page count and its offscreen
	 * limit, and getItem maps positions 0 to 2 explicitly and sends every other position to the
	 * recommendation tab.
	 */
	private String[] tabTitles;
	TeacherAdapter teacherAdapter;

	/**
	 * Read from the "courseId" extra. It is sent with both the detail and the praise requests, and
	 * it is put into every fragment's arguments and into the share URL.
	 */
	String courseId;
	/**
	 * Read from the "code" extra and may be null. It is passed on as the order's recommend user.
	 */
	private String recommendCode;

	/**
	 * Null until a load succeeds, and set back to null when a load fails, which is why most click
	 * branches check it first.
	 */
	CourseDetail courseDetail;
	/**
	 * The catalog video now selected, or null while the trailer plays or nothing plays.
	 * savePlayRecord records only when it is set, and onResume skips reloading while it is set.
	 */
	private CourseCatelogVideoEntity currentVideo;
	
	/**
	 * The portrait height of the video and image area, computed once in initViews and restored
	 * whenever the screen turns back to portrait.
	 */
	private int videoHeight;

	@ViewInject(R.id.activityCourseDetail_courseImg)
	private ImageView courseImg;
	@ViewInject(R.id.activityCourseDetail_play)
	private ImageView playButton;
	@ViewInject(R.id.activityCourseDetail_content)
	private View contentView;
	
	//课程
	@ViewInject(R.id.activityCourseDetail_courseName)
	private TextView courseNameView;
	@ViewInject(R.id.activityCourseDetail_certificate)
	private ImageView certificateIcon;
	@ViewInject(R.id.activityCourseDetail_courseStatus)
	private ImageView statusIcon;
	@ViewInject(R.id.activityCourseDetail_presentPrice)
	private TextView presentPriceView;
	@ViewInject(R.id.activityCourseDetail_originalPrice)
	private TextView originalPriceView;
	@ViewInject(R.id.activityCourseDetail_zan)
	private TextView zanView;
	
	
	//教师
	@ViewInject(R.id.activityCourseDetail_teacherList)
	private HorizontalListView teacherList;

	// 主体部分
	@ViewInject(R.id.id_stickynavlayout_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.id_stickynavlayout_indicator)
	private TabPageIndicator indicator;

	// 购买部分
	@ViewInject(R.id.commonInfoBarLayout_rootLayout)
	private View infoBarLayout;
	@ViewInject(R.id.commonInfoBarLayout_go)
	private Button goButton;

	@ViewInject(R.id.commonInfoBarLayout_sms)
	private View smsView;
	@ViewInject(R.id.commonInfoBarLayout_callPhone)
	private View callPhoneView;
	@ViewInject(R.id.commonInfoBarLayout_share)
	private View shareView;

	// 数据加载
	@ViewInject(R.id.promptLayout)
	private PromptLayout promptLayout;
	
	//视频
	@ViewInject(R.id.activityCourseDetail_videoAndCourseImgLayout)
	private View videoAndImgLayout;
	@ViewInject(R.id.activityCourseDetail_videoLayout)
	private View videoLayout;
	@ViewInject(R.id.videoView)
	VideoView videoView;
	@ViewInject(R.id.buffering_indicator)
	private View bufferingIndicator;
	
	private MediaController mediaController;
	/**
	 * Reset to 0 by every detail load, together with currentVideo.
	 */
	int playPosition = 0;

	/**
	 * Receives the play progress built in savePlayRecord.
	 */
	private PlayRecordBroadcaster playRecordBroadcaster = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views, the adapters and the player are set up before the intent is checked.
		initData();

		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		recommendCode = intent.getStringExtra("code");

		// Calling finish inside onCreate makes the framework go straight to onDestroy, so onResume
		// never starts a load without a course id.
		if (TextUtils.isEmpty(courseId)) {
			ToastUtils.showToastRes(this, R.string.no_arguments);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A reload pauses the player and resets currentVideo and playPosition, so it is skipped
		// while a catalog video is selected. Otherwise, returning to this screen refreshes the
		// purchase and praise state. The login that a load opened reloads only when it succeeds.
		if(loginForLoad) loginForLoad = false;
		else if(currentVideo==null) loadCourseDetail();
	}

	private void initData() {
		// One shared loader instance. The options are built once here and reused for every image
		// bind.
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.img_load_wait_center)
				.showImageOnFail(R.drawable.img_load_wait_center)
				.showImageOnLoading(R.drawable.img_load_wait_center)
				.resetViewBeforeLoading(true).build();
		
		playRecordBroadcaster = new PlayRecordBroadcaster(this);
		
		initViews();
	}

	private void initViews() {
		// Each background task below shows this dialog before its work and dismisses it
		// afterwards.
		waitDialog = new WaitDialog(this);
		
		tabTitles = getResources().getStringArray(R.array.courseDetail_tabs);
		pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
		// The offscreen limit equals the tab count, so every tab's fragment stays attached and
		// getItemPosition can push new data into all of them, not only the visible one.
		viewPager.setOffscreenPageLimit(tabTitles.length);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);

		int h = AppConstants.growForLayout(getResources().getDimensionPixelOffset(R.dimen.teacher_img_w));
		ViewGroup.LayoutParams lp = teacherList.getLayoutParams();
		lp.height = h;
		teacherList.setLayoutParams(lp);
		teacherAdapter = new TeacherAdapter(this);
		teacherList.setAdapter(teacherAdapter);
		teacherList.setOnItemClickListener(new TeacherItemClickListener(this));

		goButton.setText(R.string.go_buy_course);

		// setFlags replaces the whole flag set, so anti-aliasing is passed along with the
		// strike-through to keep the text smooth.
		originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		// The controller and every player listener receive this activity, and the progress
		// listener is attached to the controller rather than to the video view.
		mediaController=new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.setMediaBufferingIndicator(bufferingIndicator);
		videoView.requestFocus();
		videoView.setOnCompletionListener(new CourseInfoCompletionListener(this));
		videoView.setOnPreparedListener(new CourseInfoPreparedListener(this));
		videoView.setOnSeekCompleteListener(new CourseInfoSeekCompleteListener(this));
		videoView.setOnVideoSizeChangedListener(new CourseInfoVideoSizeListener(this));
		videoView.setOnErrorListener(new CourseInfoErrorListener(this));
		
		mediaController.setOnProgressChangeListener(new CourseInfoProgressListener(this));
		
		// The video area starts hidden, so only the course image and the play button show until
		// something is played.
		setVideoViewVisible(false);
		
		// Derived from the display width at creation time, so it reflects the orientation the
		// screen had when the activity started.
		videoHeight = AppConstants.shrinkForDisplay(getWindowManager().getDefaultDisplay().getWidth());
		setVideoHeight(videoHeight);
		
		// Centering the video view in its relative parent keeps any unused space evenly split
		// around the picture.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		p.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(p);
	}
	
	/**
	 * Changes only the container's height and leaves its width as it is.
	 */
	void setVideoHeight(int height){
		ViewGroup.LayoutParams p = videoAndImgLayout.getLayoutParams();
		p.height=height;
		videoAndImgLayout.setLayoutParams(p);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int orientation = newConfig.orientation;
		updateInfoBarVisibility();
		adjustLayoutForOrientation(orientation);
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * In landscape, the video area, the video view and the course image take the full display
	 * size. In portrait, they keep the screen width and take the stored videoHeight. For example,
	 * a 1920x1080 landscape display gives a 1920x1080 area, and turning back to portrait gives the
	 * portrait width and videoHeight. The video view keeps WRAP_CONTENT for its height and is
	 * centered. The controller then updates its full-screen or window button and hides itself.
	 */
	private void adjustLayoutForOrientation(int orientation) {
		int width,height;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		else{
			width = metrics.widthPixels;
			height = videoHeight;
		}
		ViewGroup.LayoutParams p = videoAndImgLayout.getLayoutParams();
		p.width = width;
		p.height = height;
		videoAndImgLayout.setLayoutParams(p);
		
		RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		videoParams.width = width;
		videoParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(videoParams);
		
		mediaController.showFullOrWindowBtn();
		mediaController.hide();
		
		ViewGroup.LayoutParams imageParams = courseImg.getLayoutParams();
		imageParams.width = width;
		imageParams.height = height;
		courseImg.setLayoutParams(imageParams);
	}

	/**
	 * The buy bar is hidden in landscape, so the video area can fill the screen.
	 */
	private void updateInfoBarVisibility() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			infoBarLayout.setVisibility(View.GONE);
		} else {
			infoBarLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only logged-in users with a selected catalog video get a record, so trailer playback is
	 * never recorded. The record carries the user's uuid, the video id and the play time, and the
	 * finished flag goes to the broadcaster alongside it.
	 */
	final void savePlayRecord(boolean finished, int playTime) {
		if (AppContext.getInstance().isLoggedIn() && currentVideo != null) {
			PlayRecord entity = new PlayRecord();
			entity.setUserId(AppContext.getInstance().getUserInfo().getUserUuid());
			entity.setCourseVideoId(currentVideo.getId());
	
			entity.setPlayTime(playTime);
			playRecordBroadcaster.onPlayProgress(finished, entity);
		}
	}

	private CoursePagerAdapter pagerAdapter = null;

	/**
	 * getItem builds each tab's fragment with arguments taken from courseDetail at that moment. If
	 * the detail has not loaded yet, only courseId is passed, and the content arrives later
	 * through getItemPosition.
	 */
	private class CoursePagerAdapter extends FragmentPagerAdapter {

		public CoursePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle args = new Bundle();
			args.putString("courseId", courseId);
			if (position == 0) {//简介
				fragment = new CourseIntroductionFragment();
				if (courseDetail != null) {
					// The introduction tab gets a page URL instead of data. For example, id 42
					// gives serverUrl followed by "detail?id=42&type=1".
					String url = String.format(DeviceInfo.serverUrl + "detail?id=%s&type=%s", courseDetail.getId(), 1);
					args.putString("content", url);
				}
			} else if (position == 1) {//章节
				fragment = new CourseCatelogFragment();
				// The catalog tab gets a map holding the unit list under "list" and the purchase
				// flag under "isPaid", instead of a bare list.
				if (courseDetail != null && courseDetail.getListCategory() != null) {
					HashMap<String,Object> content = new HashMap<String,Object>();
					content.put("list", courseDetail.getListUnit());
					content.put("isPaid", isPurchased());
					args.putSerializable("content", content);
				}
			} else if (position == 2) {//知识点
				fragment = new CourseKnowledgePointFragment();
				if (courseDetail != null && courseDetail.getListKn() != null) {
					// The list goes into the Bundle as a Serializable, so its runtime type must
					// implement Serializable.
					args.putSerializable("content", (Serializable) courseDetail.getListKn());
				}
			} else {//相关推荐
				fragment = new CourseRelateRecommendFragment();
				if (courseDetail != null && courseDetail.getListRecommend() != null) {
					args.putSerializable("content", (Serializable) courseDetail.getListRecommend());
				}
			}
			// Every branch above assigns a fragment, so fragment is never null here.
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
			if(object!=null){
				if(object instanceof CourseIntroductionFragment){
					if(courseDetail!=null){
						String url = String.format(DeviceInfo.serverUrl + "detail?id=%s&type=%s", courseDetail.getId(), 1);
						((BaseCourseFragment)object).update(url);
					}
				}
				else if(object instanceof CourseCatelogFragment){
					if(courseDetail!=null){
						HashMap<String,Object> content = new HashMap<String,Object>();
						content.put("list", courseDetail.getListUnit());
						content.put("isPaid", isPurchased());
						((BaseCourseFragment)object).update(content);
					}
				}
				else if(object instanceof CourseKnowledgePointFragment){
					if(courseDetail!=null)	((BaseCourseFragment)object).update(courseDetail.getListKn());
				}
				else if(object instanceof CourseRelateRecommendFragment){
					if(courseDetail!=null)	((BaseCourseFragment)object).update(courseDetail.getListRecommend());
				}
			}
			return super.getItemPosition(object);
		};

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}
	}

	@OnClick({R.id.activityCourseDetail_play, R.id.activityCourseDetail_back,
			R.id.activityCourseDetail_certificate, R.id.activityCourseDetail_zan,
			R.id.commonInfoBarLayout_go, R.id.commonInfoBarLayout_sms,
			R.id.commonInfoBarLayout_callPhone, R.id.commonInfoBarLayout_share, })
	public void click(View v) {
		// The clicked view is disabled while the switch runs. Every case ends in break, so each
		// path reaches the re-enable at the end.
		v.setEnabled(false);
		switch (v.getId()) {
		case R.id.activityCourseDetail_play:
			// Playing the trailer clears currentVideo, so its progress is not recorded against a
			// catalog video. An empty trailer URL does nothing.
			if (courseDetail != null) {
				if (!TextUtils.isEmpty(courseDetail.getVideoUrl())) {
					setVideoViewVisible(true);
					setPlayButtonVisible(false);
					currentVideo = null;
					playVideo(courseDetail.getVideoUrl());
				}
			} else {
				ToastUtils.showToastRes(this, R.string.not_data);
			}
			break;
		case R.id.activityCourseDetail_back://back
			onBackPressed();
			break;
		case R.id.activityCourseDetail_certificate:
			if (courseDetail == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			Intent intent = new Intent(this, CourseCertificateActivity.class);
			intent.putExtra("id", courseDetail.getCertificateId());
			startActivity(intent);
			break;
		case R.id.activityCourseDetail_zan:
			if (AppContext.getInstance().isLoggedIn()) {//已登录
				if (courseDetail == null) {
					ToastUtils.showToastRes(this, R.string.not_get_data);
					break;
				}
				// A state of 1 means the user has already praised the course. Any running praise
				// task is cancelled before a new one starts.
				if (courseDetail.getState()==1) {
					ToastUtils.showToastRes(this, R.string.has_zan);
				   	break;
				}
				
				if (praiseTask != null) {
					praiseTask.cancel(true);
					praiseTask = null;
				}
				praiseTask = new PraiseTask();
				praiseTask.execute();
			} else {//未登录，跳转登录界面
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("result", true);
				startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
			}
			break;
		case R.id.commonInfoBarLayout_go://go to buy
			if (courseDetail == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			
			if (AppContext.getInstance().isLoggedIn()) {//已登录
				// A purchased course only gets a toast: the free-course text if the price is 0,
				// otherwise the already-bought text. Otherwise, a single-item order is built with
				// quantity 1 and goods type 1 and passed as an extra, and this screen finishes
				// after opening the order screen.
				if (isPurchased()) {//已购买
					if (courseDetail.getPrice()==0){
						ToastUtils.showToastRes(this, R.string.free_course);
					}
					else{
						ToastUtils.showToastRes(this, R.string.has_buy_course);						
					}
				} 
				else {//未购买
					//订单
					OrderGoodEntity entity = new OrderGoodEntity();
					entity.setQuantity(1);
					entity.setTblCourse(courseDetail);
					entity.setGoodsType(1);

					List<OrderGoodEntity> list = new ArrayList<OrderGoodEntity>();
					list.add(entity);

					OrderEntity request = new OrderEntity();
					request.setOrderGoodsInfoList(list);
					request.setRecommendUser(recommendCode);
					
					Intent intentOrder = new Intent(this, OrderGenerateActivity.class);
					intentOrder.putExtra("order", request);
					startActivity(intentOrder);

					finish();
				}
			}
			else{
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("result", true);
				startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);					
			}
			break;
		case R.id.commonInfoBarLayout_sms://sms
			if (courseDetail == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			if (TextUtils.isEmpty(courseDetail.getLinkPhone())) {
				ToastUtils.showToastRes(this, R.string.empty_phone);
				break;
			}
			NetworkUtil.sendSms(this, courseDetail.getLinkPhone(), null);
			break;
		case R.id.commonInfoBarLayout_callPhone://call
			if (courseDetail == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			if (TextUtils.isEmpty(courseDetail.getLinkPhone())) {
				ToastUtils.showToastRes(this, R.string.empty_phone);
				break;
			}
			NetworkUtil.callPhone(this, courseDetail.getLinkPhone());
			break;
		case R.id.commonInfoBarLayout_share://share
			if (courseDetail == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				break;
			}
			// For example, id 42 with a logged-in user whose uuid is abc gives serverUrl followed
			// by "courseW?id=42&code=abc". A user who is not logged in gets no code parameter.
			final String shareUrl = DeviceInfo.serverUrl
					+ "courseW?id="
					+ courseId
					+ (AppContext.getInstance().isLoggedIn() ? "&code="
							+ AppContext.getInstance().getUserInfo().getUserUuid()
							: "");
			final String shareTitle = courseDetail.getName();
			// If the course has no note, a fixed Chinese description is shared instead.
			final String shareDesc = TextUtils.isEmpty(courseDetail.getNote()) ? "学不通，记不住，不专心，你的孩子为何越学越“笨”? 来听听这些课就够了" : courseDetail.getNote();
			// Both the share listener and the QR-code listener receive the same URL that the
			// dialog shares.
			ShareHelper.showShareDialog(this, shareUrl, shareTitle, shareDesc,
					new CourseInfoShareListener(this,shareUrl), true,
					new CourseInfoQrCodeClickListener(this,shareUrl));
			break;

		default:
			break;
		}
		v.setEnabled(true);
	}

	private CourseDetailTask detailTask = null;

	class CourseDetailTask extends AsyncTask<Void, Void, HttpResult> {
		final CourseInfoActivity activity = CourseInfoActivity.this;

		@Override
		protected HttpResult doInBackground(Void... params) {
			// On success, ApiRequest.request must return a CourseDetail in obj, because
			// onPostExecute casts it that way.
			HttpRequestParam httpparams = new HttpRequestParam();
			httpparams.add("courseId", courseId);
			httpparams.add("methodname", "wzAppInterface/courseDetail");

			return ApiRequest.request(
					CourseInfoActivity.this, DeviceInfo.serverUrl, httpparams,
					null, new CourseInfoDetailCallback(this));
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request. It pauses and hides the player, hides the
			// play button and clears the selected video and the play position, so playback from
			// earlier detail data does not go on. bindCourseDetail shows the play button again
			// when a trailer URL exists.
			waitDialog.show();
			
			videoView.pause();
			
			setVideoViewVisible(false);
			setPlayButtonVisible(false);
			currentVideo = null;
			playPosition = 0;
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				courseDetail = (CourseDetail) result.obj;
				bindCourseDetail();
			} else {
				// A login timeout sets loginForLoad before login opens. The reload then comes from
				// onActivityResult on RESULT_OK, and onResume, which the framework calls after
				// that, only clears the flag. Other errors show the server's text from obj when it
				// is a non-empty String, and otherwise a message mapped from the result codes.
				if(result.business_resultcode==ResultCodes.LOGIN_TIMEOUT){//需重新登录
					loginForLoad = true;
					Intent intent = new Intent(CourseInfoActivity.this, LoginActivity.class);
					intent.putExtra("result", true);
					startActivityForResult(intent, LOGIN_REQUEST_CODE);
				}
				else{
					if(result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)){
						ToastUtils.showToastText(CourseInfoActivity.this, (String)result.obj);						
					}
					else{
						ToastUtils.showToastText(CourseInfoActivity.this, ResultCodes.getErrorMessage(
								result.resultcode, result.business_resultcode, null));					
					}
				}
				// Every failure, including the login case, drops the detail and replaces the
				// content with a retry prompt.
				courseDetail = null;
				contentView.setVisibility(View.GONE);
				promptLayout.setVisibility(View.VISIBLE);
				promptLayout.setPromptLayout(R.layout.error_request_fail, new CourseInfoRetryClickListener(this));	
			}
		}
	}

	private void bindCourseDetail() {
		contentView.setVisibility(View.VISIBLE);
		promptLayout.setVisibility(View.GONE);
		
		// The buy button is disabled when the course is purchased or free (price 0), and enabled
		// otherwise.
		if(isPurchased()){//已购买
			goButton.setEnabled(false);
		}
		else if (courseDetail.getPrice() == 0){//免费
			goButton.setEnabled(false);
		}
		else{
			goButton.setEnabled(true);
		}
		
		imageLoader.displayImage(courseDetail.getUrl(), courseImg, displayOptions);
		setPlayButtonVisible(!TextUtils.isEmpty(courseDetail.getVideoUrl()));
		
		courseNameView.setText(courseDetail.getName());
		// The certificate icon shows only for a non-empty id other than "0". The status icon shows
		// online only when getIsOnLine returns "1".
		if(!TextUtils.isEmpty(courseDetail.getCertificateId())&&!"0".equals(courseDetail.getCertificateId())){
			certificateIcon.setVisibility(View.VISIBLE);
		}
		else{
			certificateIcon.setVisibility(View.GONE);
		}
		statusIcon.setImageResource("1".equals(courseDetail.getIsOnLine())?R.drawable.lineon_ico:R.drawable.lineoff_ico);
		
		presentPriceView.setText(String.valueOf(courseDetail.getPrice()));
		originalPriceView.setText(String.valueOf(courseDetail.getSpare5()));
		
		zanView.setText(String.valueOf(courseDetail.getPraiseNum()));
		if(courseDetail.getState()==1){
			zanView.setSelected(true);
		}
		else{
			zanView.setSelected(false);
		}
		
		teacherAdapter.setItems(courseDetail.getListTeacher());
		// Triggers getItemPosition for every live tab, which pushes the new detail into the
		// fragments.
		pagerAdapter.notifyDataSetChanged();
	}

	protected void loadCourseDetail(){
		// Any load in flight is cancelled before a new one starts, so at most one detail task is
		// tracked. When a purchase login succeeds, both onActivityResult and onResume call this,
		// and the second call cancels the first task.
		if (detailTask != null) {
			detailTask.cancel(true);
			detailTask = null;
		}
		detailTask = new CourseDetailTask();
		detailTask.execute();
	}
	
	@Override
	public void onBackPressed() {
		// The back action never finishes directly. It stops playback on a background task behind
		// the wait dialog and finishes in onPostExecute.
		new ExitTask().execute();
	}
	
	private class ExitTask extends AsyncTask<Void,Void,String>{

		@Override
		protected String doInBackground(Void... params) {
			long timer = System.currentTimeMillis();
			// Stops playback only if the video is playing. The time this takes is printed to
			// standard output.
			if(videoView.isPlaying())	videoView.stopPlayback();
			long cost = System.currentTimeMillis() - timer;
			System.out.println("耗时->"+cost);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			waitDialog.dismiss();
			finish();
		}

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}
	}

	/**
	 * 点赞
	 */
	private PraiseTask praiseTask = null;

	/**
	 * A successful praise updates the count locally instead of reloading. For example, a count of
	 * 12 becomes 13 and the state becomes 1, which the zan click checks. With no detail loaded,
	 * the view simply shows 1. A login timeout opens login, and a successful login then reloads
	 * through onActivityResult.
	 */
	class PraiseTask extends AsyncTask<Void, Void, HttpResult> {

		@Override
		protected void onPreExecute() {
			waitDialog.show();
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			HttpRequestParam httpparams = new HttpRequestParam();
			httpparams.add("id", courseId);
			httpparams.add("methodname", "wzAppInterface/praiseCourse");

			return ApiRequest.request(
					CourseInfoActivity.this, DeviceInfo.serverUrl, httpparams,
					null, new CourseInfoResultCallback(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			waitDialog.dismiss();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				ToastUtils.showToastText(CourseInfoActivity.this, (String) result.obj);
				if (courseDetail == null) {
					zanView.setText("1");
					zanView.setSelected(true);
				} 
				else {
					courseDetail.setPraiseNum(courseDetail.getPraiseNum() + 1);
					courseDetail.setState(1);
					zanView.setText(String.valueOf(courseDetail.getPraiseNum()));
					zanView.setSelected(true);
				}
			}
			else{
				if(result.business_resultcode==ResultCodes.LOGIN_TIMEOUT){
					Intent intent = new Intent(CourseInfoActivity.this, LoginActivity.class);
					intent.putExtra("result", true);
					startActivityForResult(intent, LOGIN_REQUEST_CODE);
				}
				else{
					if(result.obj != null && result.obj instanceof String && !TextUtils.isEmpty((String)result.obj)){
						ToastUtils.showToastText(CourseInfoActivity.this, (String)result.obj);						
					}
					else{
						ToastUtils.showToastText(CourseInfoActivity.this, ResultCodes.getErrorMessage(
								result.resultcode, result.business_resultcode, null));					
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is forwarded to the share SDK before the login
		// check.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK
				&& requestCode == LOGIN_REQUEST_CODE) {
			loadCourseDetail();
		}
	}

	/**
	 * courseDetail must not be null here. Every caller in this class either checks it or calls
	 * after it has been set.
	 */
	private boolean isPurchased() {
		return courseDetail.getIsPlay() == 1;
	}
	
	/**
	 * A video priced at 0 plays unconditionally, even before the detail loads. A paid video plays
	 * only if the detail is loaded and the course is either purchased or has price 0. Otherwise, a
	 * toast appears and a buy-button click is simulated, which opens login or the order screen. If
	 * the detail is not loaded, a paid video does nothing.
	 */
	public void playCatalogVideo(CourseCatelogVideoEntity video){
		if(video.getPrice()==0){//免费试看-无条件
			currentVideo = video;
			setVideoViewVisible(true);
			playVideo(video.getVideoUrl());
		}
		else{//收费
			if(courseDetail != null){
				if(isPurchased()){//已购买
					currentVideo = video;
					setVideoViewVisible(true);
					playVideo(video.getVideoUrl());
				}
				else{//未购买
					if(courseDetail.getPrice()==0){//课程免费
						currentVideo = video;
						setVideoViewVisible(true);
						playVideo(video.getVideoUrl());
					}
					else{
						ToastUtils.showToastRes(CourseInfoActivity.this, R.string.no_pay_for_course);
						// Passing goButton runs the buy branch of click, including its disable and
						// re-enable.
						click(goButton);
					}
				}
			}
		}
	}
	
	private void playVideo(String url){
		// Sets the source and starts playback straight away. The URL is logged at error level.
		videoView.setVideoPath(url);
		videoView.start();
		
		Log.e("播放地址", url);
	}
	
	/**
	 * Both branches hide the buffering indicator, so it starts hidden whenever the player is
	 * shown.
	 */
	void setVideoViewVisible(boolean visible){
		if(visible){
			mediaController.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.VISIBLE);
			bufferingIndicator.setVisibility(View.GONE);
		}
		else{
			mediaController.setVisibility(View.GONE);
			
			videoLayout.setVisibility(View.GONE);
			videoView.setVisibility(View.GONE);
			bufferingIndicator.setVisibility(View.GONE);
		}

	}
	
	void setPlayButtonVisible(boolean visible){
		if(visible){
			playButton.setVisibility(View.VISIBLE);
		}
		else{
			playButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if(videoView!=null && videoView.isPlaying()){
			videoView.pause();
		}
	}

	public static Intent createIntent(Context context, String id, String name) {
		// Delegates with a null recommend code, which the four-argument version then leaves out of
		// the intent.
		return createIntent(context, id, name, null);
	}

	public static Intent createIntent(Context context, String id, String name,
			String code) {
		Intent intent = new Intent(context, CourseInfoActivity.class);
		// Empty values are left out of the intent, so a missing id reaches onCreate as null and
		// the screen closes with a toast.
		if(!TextUtils.isEmpty(id))	intent.putExtra("courseId",id);
		if(!TextUtils.isEmpty(name))  intent.putExtra("courseName",name);
		if(!TextUtils.isEmpty(code))	intent.putExtra("code", code);
		return intent;
	}
}
