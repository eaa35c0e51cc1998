/*
 * Shows one institution's detail page: newIntent writes the id and name extras that onCreate
 * reads, and each pull-down refresh replaces any running DetailLoadTask. That task fetches the
 * detail off the UI thread, then fills the images, name, HTML description, video entry, course
 * list and outUrl row on the UI thread. The loaded entity is kept in institution, and the share
 * and video taps wait for it to be set. Share results come back through onActivityResult to the
 * share SDK.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CourseAdapter;
import com.renvoto.guoshantang.app.bean.InstitutionEntity;
import com.renvoto.guoshantang.base.ui.BaseRefreshScrollActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ShareHelper;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.wk.expandtextviewlib.ExpandableTextView;

/**
 * 机构详情
 */
@ContentView(R.layout.activity_institution_detail)
public class InstitutionDetailActivity extends BaseRefreshScrollActivity {

	@ViewInject(R.id.commonTitleLayout_title)
	private TextView titleView;
	@ViewInject(R.id.activityInstitutionDetail_institutionImg)
	private ImageView institutionImage;
	@ViewInject(R.id.activityInstitutionDetail_institutionLogo)
	private SelectableRoundedImageView logoView;
	@ViewInject(R.id.activityInstitutionDetail_institutionName)
	private TextView nameView;
	@ViewInject(R.id.activityInstitutionDetail_institutionInfoLayout)
	private ExpandableTextView infoText;
	@ViewInject(R.id.activityInstitutionDetail_videoLayout)
	private View videoLayout;
	@ViewInject(R.id.activityInstitutionDetail_video)
	private ImageView videoImage;
	@ViewInject(R.id.activityInstitutionDetail_listLayout)
	private View courseLayout;
	@ViewInject(R.id.activityInstitutionDetail_list)
	private NoScrollListView courseList;
	@ViewInject(R.id.activityInstitutionDetail_outUrlLayout)
	private View outUrlLayout;
	@ViewInject(R.id.activityInstitutionDetail_outUrl)
	private TextView outUrlText;

	private String institutionName;
	String institutionId;

	private DisplayImageOptions imageOptions;
	private DetailLoadTask loadTask = null;
	private ImageLoader imageLoader = null;
	private InstitutionEntity institution;

	CourseAdapter courseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// Used for the header image and the logo. Images are cached in memory and on disk, and
		// decoded as RGB_565, which takes 2 bytes per pixel instead of 4. Each view is reset to
		// the placeholder before loading, so a reused view never shows an old picture.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.img_load_wait_center)
				.showImageOnFail(R.drawable.img_load_wait_center)
				.showImageOnLoading(R.drawable.img_load_wait_center)
				.resetViewBeforeLoading(true).build();

		courseAdapter = new CourseAdapter(this);
		courseAdapter.setShowNote(true);
		courseList.setAdapter(courseAdapter);
		// Clearing both the divider height and the drawables leaves no visible line between course
		// rows and no press highlight.
		courseList.setDividerHeight(0);
		courseList.setDivider(new ColorDrawable());
		courseList.setSelector(new ColorDrawable());
		courseList.setOnItemClickListener(new InstitutionCourseClickListener(this));

		Intent intent = getIntent();
		// Keys must match those written by newIntent; a missing extra gives null, and the title is
		// then left empty.
		institutionName = intent.getStringExtra("institutionName");
		institutionId = intent.getStringExtra("id");
		titleView.setText(institutionName);
	}

	@OnClick(value = { R.id.commonTitleLayout_title,R.id.commonTitleLayout_rightBtn, R.id.activityInstitutionDetail_video })
	public void searchClick(View view) {
		switch (view.getId()) {
		case R.id.commonTitleLayout_title:
			finish();
			break;
		case R.id.commonTitleLayout_rightBtn:
			// Sharing needs the loaded note, so until the first successful load the user only gets
			// a toast.
			if (institution == null) {
				ToastUtils.showToastRes(this, R.string.not_get_data);
				return;
			}
			// Example: for id 42 and a logged-in user the link is serverUrl +
			// "schoolW?id=42&code=" + the user's uuid. When logged out, the code part is left off.
			String shareUrl = DeviceInfo.serverUrl + "schoolW?id="
					+ institutionId
					+ (AppContext.getInstance().isLoggedIn() ? "&code="
							+ AppContext.getInstance().getUserInfo()
									.getUserUuid() : "");
			String title = institutionName;
			String text = institution.getNote();
			// An empty or null note falls back to a fixed promotional sentence, so the share card
			// never has blank text.
			text = TextUtils.isEmpty(text) ? "学不通，记不住，不专心，你的孩子为何越学越“笨”? 来听听这些课就够了" : text;
			ShareHelper.showShareDialogSimple(this, shareUrl, title,
					text, new InstitutionShareListener(this, shareUrl));
			break;
		case R.id.activityInstitutionDetail_video:
			if (institution == null
					|| TextUtils.isEmpty(institution.getVideoUrl())) {
				return;
			}
			Intent intent = new Intent(this, VideoPlayActivity.class);
			intent.putExtra("url", institution.getVideoUrl());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// An earlier task is cancelled before a new one starts, so loadTask tracks at most one
		// load at a time.
		cancelTask();
		loadTask = new DetailLoadTask();
		loadTask.execute();
	}

	class DetailLoadTask extends
			AsyncTask<Void, Void, HttpResult> {
		final InstitutionDetailActivity owner = InstitutionDetailActivity.this;

		public DetailLoadTask() {
		}

		@Override
		protected HttpResult doInBackground(Void... params) {
			// The request carries the id from the launching Intent and the server method name. The
			// parser returns an HttpResult whose obj is cast to the entity below.
			HttpRequestParam param = new HttpRequestParam();
			param.add("id", institutionId);
			param.add("methodname", "wzAppInterface/getSchoolDetail");

			return ApiRequest.request(InstitutionDetailActivity.this, DeviceInfo.serverUrl, param, null,
					new InstitutionDetailResponseParser(this));
		}

		@Override
		protected void onPostExecute(HttpResult result) {
			// The refresh indicator stops before the outcome is checked, so it ends on success and
			// on failure alike.
			finishRefresh();
			if (result.business_resultcode == ResultCodes.BUSINESS_OK) {
				// A success with no body leaves the page and the previous institution untouched.
				if (result.obj != null) {
					institution = (InstitutionEntity)result.obj;
					imageLoader.displayImage(institution.getImgUrl(), institutionImage, imageOptions);
					imageLoader.displayImage(institution.getLogoUrl(), logoView, imageOptions);
					nameView.setText(institution.getName());
					// Each section is hidden when its data is empty and shown otherwise, so a
					// refresh that loses data also removes the old section.
					if (TextUtils.isEmpty(institution.getContent())) {
						infoText.setVisibility(View.GONE);
					} else {
						infoText.setVisibility(View.VISIBLE);
						// The description is stored as HTML, so it is turned into styled text
						// before it goes into the expandable view.
						infoText.setText(Html.fromHtml(institution.getContent()), new SparseBooleanArray(), 0);
					}
					if (TextUtils.isEmpty(institution.getVideoUrl())) {
						videoLayout.setVisibility(View.GONE);
					} else {
						videoLayout.setVisibility(View.VISIBLE);
						// The thumbnail URL comes from spare4. It is loaded without imageOptions,
						// so the loader's default display options apply.
						imageLoader.displayImage(institution.getSpare4(), videoImage);
					}

					if (institution.getListCourse() == null
							|| institution.getListCourse().isEmpty()) {
						courseLayout.setVisibility(View.GONE);
					} else {
						courseLayout.setVisibility(View.VISIBLE);
						courseAdapter.setItems(institution.getListCourse());
					}
					if (TextUtils.isEmpty(institution.getSpare2())) {
						outUrlLayout.setVisibility(View.GONE);
					} else {
						outUrlLayout.setVisibility(View.VISIBLE);
						outUrlText.setText(institution.getSpare2());
					}
					((ScrollView) refreshView.getRefreshableView()).postDelayed(
							new InstitutionScrollToTopRunnable(this), 100L);
				}
			} else {
				ToastUtils.showToastText(
						InstitutionDetailActivity.this,
						ResultCodes.getErrorMessage(result.resultcode,
								result.business_resultcode, null));
			}
		}

	}

	public void cancelTask() {
		if (loadTask != null) {
			// cancel(true) also allows the worker thread to be interrupted. Clearing the field
			// lets the next call skip a task that is already cancelled.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the share SDK finish the flow that was started from the share
		// dialog.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * name becomes the title bar text, and loading never changes it.
	 */
	public static Intent newIntent(Context context, String id, String name) {
		Intent intent = new Intent(context, InstitutionDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("institutionName", name);
		return intent;
	}
}
