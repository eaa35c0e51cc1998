/*
 * Shows one teacher's profile and that teacher's courses, loaded from the server by teacher id.
 * onCreate reads the id and display name from the launch intent, prepares the avatar image options
 * and sizes, and attaches a course adapter to the list. A pull-down refresh cancels any running
 * LoadDetailTask and starts a new one, which fetches the detail in the background and then fills
 * the views on the UI thread. The task stores the result in the shared teacher field, so the
 * share, institution and video taps do nothing useful until a load has succeeded.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CourseAdapter;
import com.renvoto.guoshantang.app.bean.Teacher;
import com.renvoto.guoshantang.base.ui.BaseRefreshScrollActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ShareHelper;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.renvoto.guoshantang.widget.PromptLayout;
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
 * onCreate uses logoView and courseList right after super.onCreate, so the annotated layout and
 * the ViewInject fields must already be bound by then.
 */
@ContentView(R.layout.activity_teacher_detail)
public class TeacherDetailActivity extends BaseRefreshScrollActivity {

    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleView;
    @ViewInject(R.id.activityTeacherDetail_teacherLogo)
    private SelectableRoundedImageView logoView;
    @ViewInject(R.id.activityTeacherDetail_teacherName)
    private TextView nameView;
    @ViewInject(R.id.activityTeacherDetail_institutionName)
    private TextView institutionView;
    @ViewInject(R.id.activityTeacherDetail_teacherExpandTv)
    private ExpandableTextView noteView;
    @ViewInject(R.id.activityTeacherDetail_videoLayout)
    private View videoLayout;
    @ViewInject(R.id.activityTeacherDetail_video)
    private ImageView videoThumb;
    @ViewInject(R.id.activityTeacherDetail_listLayout)
    private View listLayout;
    @ViewInject(R.id.activityTeacherDetail_list)
    private NoScrollListView courseList;

    @ViewInject(R.id.errorView)
    PromptLayout promptLayout;

    /**
     * 讲师id
     */
    String teacherId;
    /**
     * Comes from the launch intent and is used both as the screen title and as the share title, so
     * it is available before any data loads.
     */
    private String teacherName;
    /**
     * Stays null until a successful load, so every click branch that reads it checks for null
     * first.
     */
    private Teacher teacher;
    /**
     * Holds at most one running load; cancelLoading cancels it and clears the reference.
     */
    private LoadDetailTask loadTask = null;
    CourseAdapter adapter;
    private ImageLoader imageLoader = null;
    /**
     * 选项
     */
    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves avatar memory. The default
        // avatar is shown while loading, on failure and for an empty URL, and
        // resetViewBeforeLoading clears any earlier image first.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                .resetViewBeforeLoading(true)
                .build();// 构建完成
        // The width comes from a dimension resource and the height is derived from it by
        // AppConstants.scaleHeight, so both sides are set explicitly before the image arrives.
        int imgW = getResources().getDimensionPixelOffset(R.dimen.teacher_img_w);
        int imgH = AppConstants.scaleHeight(imgW);
        ViewGroup.LayoutParams params = logoView.getLayoutParams();
        params.width = imgW;
        params.height = imgH;
        logoView.setLayoutParams(params);

        adapter = new CourseAdapter(this);
        // 显示简介
        adapter.setShowNote(true);
        // 不显示讲师
        adapter.setShowTeacher(false);
        courseList.setAdapter(adapter);
        // Zero height plus empty ColorDrawables for the divider and the selector remove both the
        // row separators and the pressed highlight.
        courseList.setDividerHeight(0);
        courseList.setDivider(new ColorDrawable());
        courseList.setSelector(new ColorDrawable());
        courseList.setOnItemClickListener(new TeacherCourseClickListener(this));
        Intent intent = getIntent();
        // These keys must match the ones createIntent writes: "teacherName" and "id".
        teacherName = intent.getStringExtra("teacherName");
        teacherId = intent.getStringExtra("id");
        titleView.setText(teacherName);
    }

    /**
     * One handler serves four views. Tapping the title closes the screen.
     */
    @OnClick(value = {R.id.commonTitleLayout_title, R.id.commonTitleLayout_rightBtn, R.id.activityTeacherDetail_institutionName, R.id.activityTeacherDetail_video})
    public void searchClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitleLayout_title:
                finish();
                break;
            case R.id.commonTitleLayout_rightBtn: {
                if (teacher == null) {
                    ToastUtils.showToastRes(this, R.string.not_get_data);
                    return;
                }
                // For example, a logged-out user viewing teacher 12 gets serverUrl +
                // "teacherW?id=12". When the user is logged in, "&code=" plus the user's UUID is
                // appended.
                String shareUrl = new StringBuilder()
                        .append(DeviceInfo.serverUrl).append("teacherW?id=")
                        .append(teacherId)
                        .append(AppContext.getInstance().isLoggedIn() ? "&code=" + AppContext.getInstance().getUserInfo().getUserUuid() : "")
                        .toString();

                String shareTitle = teacherName;
                String shareDesc = teacher.getSpare2();
                // If the teacher's spare2 field is empty, this fixed promotional line is used as
                // the share description instead.
                shareDesc = TextUtils.isEmpty(shareDesc) ? "多元学能的资深老师教会你最有技巧学习和记忆方法！" : shareDesc;

                // The listener is also given the share URL, so it can refer to the link that was
                // actually shared.
                ShareHelper.showShareDialogSimple(this, shareUrl, shareTitle, shareDesc, new TeacherShareListener(this, shareUrl));
            }
            break;
            case R.id.activityTeacherDetail_institutionName:
                // Opening the institution needs a school id; the school name is passed along for
                // the next screen.
                if (teacher == null || TextUtils.isEmpty(teacher.getSchoolId())) {
                    ToastUtils.showToastRes(this, R.string.not_data);
                    return;
                }
                startActivity(InstitutionDetailActivity.newIntent(this, teacher.getSchoolId(), teacher.getSchoolName()));
                break;
            case R.id.activityTeacherDetail_video: {
                // Unlike the other branches, a missing video URL is ignored without a toast.
                if (teacher == null || TextUtils.isEmpty(teacher.getVideoUrl())) {
                    return;
                }
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("url", teacher.getVideoUrl());
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Cancelling first means an older response cannot arrive after a newer one and overwrite
        // the fields.
        cancelLoading();
        loadTask = new LoadDetailTask();
        loadTask.execute();
    }

    public void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    void loadDetail() {
        startRefreshDelayed();
    }

    class LoadDetailTask extends AsyncTask<Void, Void, HttpResult> {
        final TeacherDetailActivity activity = TeacherDetailActivity.this;

        @Override
        protected HttpResult doInBackground(Void... params) {
            // The server endpoint is chosen by the methodname parameter, not by the URL path;
            // every request goes to DeviceInfo.serverUrl.
            HttpRequestParam requestParam = new HttpRequestParam();
            requestParam.add("id", teacherId);
            requestParam.add("methodname", "wzAppInterface/getCourseTeacherDetail");

            // Runs on the background thread; the HttpResult it returns is delivered to
            // onPostExecute on the UI thread.
            return ApiRequest.request(TeacherDetailActivity.this, DeviceInfo.serverUrl, requestParam, null, new TeacherDetailResponseHandler(this));
        }

        @Override
        protected void onPostExecute(HttpResult res) {
            // The refresh indicator is stopped first, so it ends on success and on failure alike.
            finishRefresh();
            if (res.business_resultcode == ResultCodes.BUSINESS_OK) {
                // A success code with a null obj changes nothing except stopping the refresh.
                if (res.obj != null) {
                    teacher = (Teacher) res.obj;
                    promptLayout.setVisibility(View.GONE);
                    // 显示
                    imageLoader.displayImage(teacher.getUrl(), logoView, displayOptions);
                    nameView.setText(teacher.getName());
                    institutionView.setText(teacher.getSchoolName());
                    // The note, video and course sections are each hidden when their data is
                    // empty, so a sparse profile leaves no blank blocks.
                    if (TextUtils.isEmpty(teacher.getNote())) {
                        noteView.setVisibility(View.GONE);
                    } else {
                        noteView.setVisibility(View.VISIBLE);
                        // The note is HTML text. A fresh state array at position 0 means no
                        // earlier expand state is carried into this view.
                        noteView.setText(Html.fromHtml(teacher.getNote()), new SparseBooleanArray(), 0);
                    }
                    if (TextUtils.isEmpty(teacher.getVideoUrl())) {
                        videoLayout.setVisibility(View.GONE);
                    } else {
                        videoLayout.setVisibility(View.VISIBLE);
                        // The video thumbnail comes from the spare4 field and uses the loader's
                        // default options, not the avatar options.
                        imageLoader.displayImage(teacher.getSpare4(), videoThumb);
                    }
                    if (teacher.getListCourse() == null || teacher.getListCourse().isEmpty()) {
                        listLayout.setVisibility(View.GONE);
                    } else {
                        listLayout.setVisibility(View.VISIBLE);
                        adapter.setItems(teacher.getListCourse());
                    }
                    // Runs on the scroll view 200 ms later, after the view changes above.
                    refreshView.getRefreshableView().postDelayed(new TeacherScrollRunnable(this), 200L);
                }
            } else {
                promptLayout.setVisibility(View.VISIBLE);
                // On any failure the request-failure prompt covers the content.
                promptLayout.setPromptLayout(R.layout.error_request_fail, new TeacherDetailHideClickListener(this));
                // -9999: 需要重新登录
                if (res.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
                    // A login-timeout code sends the user to the login screen instead of showing a
                    // message.
                    startActivity(new Intent(TeacherDetailActivity.this, LoginActivity.class));
                } else {
                    // On other failures obj carries the server's error text; it is shown only when
                    // it is non-empty.
                    String errorMsg = (String) res.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToastText(TeacherDetailActivity.this, errorMsg);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows started from the share dialog return here, so their results are forwarded to
        // UMShareAPI to let the share complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the launch intent with the two extras that onCreate reads back.
     */
    public static Intent createIntent(Context caller, String teacherId, String teacherName) {
        Intent intent = new Intent(caller, TeacherDetailActivity.class);
        intent.putExtra("id", teacherId);
        intent.putExtra("teacherName", teacherName);
        return intent;
    }
}
