/*
 * Loads a course's catalog from the server into an expandable list where the user checks
 * individual videos, then turns the checked videos into a one-item order for
 * OrderGenerateActivity. The course arrives as the "course" extra, and without it the screen
 * closes at once. CourseCatalogTask fetches the catalog through ChoosePartCourseParser and expands
 * every group it gets. The catalog adapter also handles child taps, and the confirm button reads
 * its checked videos back. A login timeout sends the user to LoginActivity.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CourseCatelogBuyAdapter;
import com.renvoto.guoshantang.app.bean.CourseCatelogVideoEntity;
import com.renvoto.guoshantang.app.bean.CourseDetail;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:全部课程 选择课程ACTIVITY
 */
@ContentView(R.layout.activity_course_part_buy)
@Deprecated
public class ChoosePartCourseActivity extends BaseActionBarActivity {

    /**
     * A result with this request code and RESULT_OK triggers a fresh catalog load in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_COURSE = 100;
    @ViewInject(R.id.activityCoursePartBuy_list)
    private ExpandableListView courseListView;
    @ViewInject(R.id.activityCoursePartBuy_returnBrowse)
    private View returnBrowseButton;
    @ViewInject(R.id.activityCoursePartBuy_selectedCourse)
    private View selectedCourseButton;

    private CourseDetail courseDetail;//课程详情
    private CourseCatelogBuyAdapter catalogAdapter = null;//课程目录列表适配器
    private CourseCatalogTask catalogTask = null;//课程目录加载


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPage();
        // Read after initPage so that the adapter exists before loadCatalog fills it.
        courseDetail = (CourseDetail) getIntent().getSerializableExtra("course");
        if (courseDetail == null) {
            ToastUtils.showToastRes(this, R.string.no_arguments);
            finish();
        } else {
            loadCatalog();
        }
    }


    private void initPage() {
        initAdapter();
    }

    private void initAdapter() {
        waitDialog = new WaitDialog(this);
        catalogAdapter = new CourseCatelogBuyAdapter(this);
        courseListView.setAdapter(catalogAdapter);
        // Child taps go to the adapter itself, and the confirm button later reads the selection
        // back through getCheckedVideos.
        courseListView.setOnChildClickListener(catalogAdapter);
    }


    @OnClick({R.id.activityCoursePartBuy_returnBrowse, R.id.activityCoursePartBuy_selectedCourse})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.activityCoursePartBuy_returnBrowse: {
                finish();
                break;
            }
            case R.id.activityCoursePartBuy_selectedCourse: {//选择好课程视频,结算
                List<CourseCatelogVideoEntity> videos = catalogAdapter.getCheckedVideos();
                // With nothing checked, only a toast is shown and the screen stays open.
                if (videos.isEmpty()) {
                    ToastUtils.showToastRes(this, R.string.not_data);
                } else {
                    // The course's video list is replaced by the checked videos, so the order
                    // carries only those. For example, three checked videos give one order item of
                    // quantity 1 whose course lists exactly those three.
                    courseDetail.setListCourseVideo(videos);
                    OrderGoodEntity orderGoodEntity = new OrderGoodEntity();
                    orderGoodEntity.setQuantity(1);
                    orderGoodEntity.setTblCourse(courseDetail);
                    orderGoodEntity.setGoodsType(2);
                    List<OrderGoodEntity> orderGoodEntities = new ArrayList<OrderGoodEntity>();
                    orderGoodEntities.add(orderGoodEntity);
                    OrderEntity orderEntity = new OrderEntity();
                    orderEntity.setOrderGoodsInfoList(orderGoodEntities);
                    Intent intent = new Intent(this, OrderGenerateActivity.class);
                    intent.putExtra("order", orderEntity);
                    startActivity(intent);
                    // Finishing here means going back from the order screen does not return to
                    // this selection.
                    finish();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    //加载课程目录
    protected void loadCatalog() {
        // At most one catalog task is held; an earlier one is cancelled and released
        // first.
        if (catalogTask != null) {
            catalogTask.cancel(true);
            catalogTask = null;
        }
        // Any earlier task has been cancelled and released above before this new task is started.
        catalogTask = new CourseCatalogTask();
        catalogTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, and only for REQUEST_CODE_COURSE. super is still
        // called for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COURSE: {
                    loadCatalog();
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the catalog request off the main thread and applies the result on the main thread, with
     * the wait dialog shown in between.
     */
    class CourseCatalogTask extends AsyncTask<Void, Void, HttpResult> {//加载课程目录 list

        private CourseCatalogTask() {
        }

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }

        @Override
        protected HttpResult doInBackground(Void... params) {
            HttpRequestParam param = new HttpRequestParam();
            // Reads courseDetail, which onCreate guarantees is non-null before loadCatalog runs.
            param.add("courseId", courseDetail.getId());
            param.add("methodname", "wzAppInterface/courseCatalog");
            return ApiRequest.request(ChoosePartCourseActivity.this,
                    DeviceInfo.serverUrl, param, null,
                    new ChoosePartCourseParser(this));
        }

        @Override
        protected void onPostExecute(HttpResult httpResult) {
            waitDialog.dismiss();
            if (httpResult.business_resultcode == ResultCodes.BUSINESS_OK) {
                List dataList = (List) httpResult.obj;
                // A non-null list is shown and every group from index 0 to size minus 1 is
                // expanded, so with four groups expandGroup runs for 0 through 3. A null list is
                // still handed to the adapter.
                if (dataList != null) {
                    catalogAdapter.setCatelogs(dataList);
                    int len = dataList.size();
                    for (int i = 0; i < len; i++) {//加载所有类别目录
                        courseListView.expandGroup(i);
                    }
                } else {
                    catalogAdapter.setCatelogs(dataList);
                }
            } else if (httpResult.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
                // After a login timeout the login screen opens and this screen closes, so the user
                // does not return to a catalog that failed to load.
                startActivity(new Intent(ChoosePartCourseActivity.this, LoginActivity.class));
                finish();
            } else {
                // A non-empty String sent back in obj is shown as the message. Otherwise a message
                // is built from the result codes.
                if (httpResult.obj != null && httpResult.obj instanceof String && !TextUtils.isEmpty((String) httpResult.obj)) {
                    ToastUtils.showToastText(ChoosePartCourseActivity.this, (String) httpResult.obj);
                } else {
                    ToastUtils.showToastText(ChoosePartCourseActivity.this, ResultCodes.getErrorMessage
                            (httpResult.resultcode, httpResult.business_resultcode, null));
                }
            }
        }
    }

    public static Intent newIntent(Context context, CourseDetail course) {
        Intent intent = new Intent(context, ChoosePartCourseActivity.class);
        intent.putExtra("course", course);
        return intent;
    }
}
