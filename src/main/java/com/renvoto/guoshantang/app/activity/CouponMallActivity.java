/*
 * Shows coupon goods in a grid inside a pull-to-refresh scroll view. Each pull-down cancels any
 * running CouponQueryTask and starts a new one, which asks the server method "queryCouponGoods"
 * and parses the reply with CouponCourseCallback. A successful reply replaces the grid contents
 * and hides the prompt layout, and a failed one only shows a toast.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CourseDetailAdapter;
import com.renvoto.guoshantang.base.ui.BaseRefreshScrollActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollGridView;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import java.util.List;

/**
 * Description:课程卡商城ACTIVITY
 */
@ContentView(R.layout.activity_coupon_mall)
public class CouponMallActivity extends BaseRefreshScrollActivity {

    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleTv;
    @ViewInject(R.id.activityCouponMall_gv)
    private NoScrollGridView couponGridView;
    @ViewInject(R.id.promptLayout)
    private PromptLayout promptLayout;

    /**
     * CourseDetailAdapter is reused here to show coupon goods; its items are replaced on each
     * successful query.
     */
    CourseDetailAdapter couponAdapter;
    private CouponQueryTask queryTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponAdapter = new CourseDetailAdapter(this);
        couponGridView.setAdapter(couponAdapter);
        // Grid taps go to CouponMallItemClickListener.
        couponGridView.setOnItemClickListener(new CouponMallItemClickListener(this));
        titleTv.setText(R.string.user_info_coupon_mall);
    }

    @OnClick(R.id.commonTitleLayout_title)
    public void searchClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitleLayout_title: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Cancelling first means at most one query is held at a time, and only the newest is kept
        // in queryTask.
        cancelQuery();
        queryTask = new CouponQueryTask();
        queryTask.execute();
    }

    /**
     * Does nothing when no task is held; otherwise the task is cancelled and the field is
     * cleared.
     */
    public void cancelQuery() {
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }


    class CouponQueryTask extends AsyncTask<Void, Void, HttpResult> {

        private CouponQueryTask() {
        }

        @Override
        protected HttpResult doInBackground(Void... params) {
            HttpRequestParam param = new HttpRequestParam();
            // No parameters beyond the method name are sent.
            param.add("methodname", "wzAppInterface/queryCouponGoods");
            return ApiRequest.request(CouponMallActivity.this,
                    DeviceInfo.serverUrl, param, null, new CouponCourseCallback(this));
        }

        @Override
        protected void onPostExecute(HttpResult httpResult) {
            // Stops the refresh indicator before the result is checked, so it stops on failure
            // too.
            finishRefresh();
            if (httpResult.business_resultcode == ResultCodes.BUSINESS_OK) {
                // obj is assumed to be a List here. The prompt layout is hidden only on success
                // and left as it was on failure.
                List dataList = (List) httpResult.obj;
                couponAdapter.setItems(dataList);
                promptLayout.setVisibility(View.GONE);
            } else {
                ToastUtils.showToastText(CouponMallActivity.this,
                        ResultCodes.getErrorMessage(httpResult.resultcode, httpResult.business_resultcode, null));
            }
        }
    }
}
