/*
 * Shows the certificates for one certificate id in a pull-to-refresh grid. The id comes from the
 * "id" extra, and the screen closes at once when it is empty. Each pull-down cancels any running
 * CertificateQueryTask and starts a new one against "queryCertificates". The result then decides
 * among the list, an empty-state layout and a request-failed layout. The grid and refresh view
 * come from BaseRefreshGridActivity, and loadCertificates reaches the query through that base
 * class's startRefreshDelayed rather than running a task directly.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.CertificationAdapter;
import com.renvoto.guoshantang.base.ui.BaseRefreshGridActivity;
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

/**
 * Description: 查看课程证书 ACTIVITY
 */
@ContentView(R.layout.activity_course_certificate)
public class CourseCertificateActivity extends BaseRefreshGridActivity {

    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleTv;

    @ViewInject(R.id.promptLayout)
    PromptLayout promptLayout;

    private CertificationAdapter certificateAdapter;
    /**
     * Sent as "certificatesId" in every query and required to be non-empty.
     */
    private String certificateId;//证书号
    private CertificateQueryTask queryTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        certificateAdapter = new CertificationAdapter(this);
        gridView.setAdapter(certificateAdapter);
        // A ColorDrawable with no color set is transparent, so tapped cells draw no highlight.
        gridView.setSelector(new ColorDrawable());
        gridView.setOnItemClickListener(new CourseCertificateItemClickListener(this));
        titleTv.setText(R.string.course_certificate);
        certificateId = getIntent().getStringExtra("id");

        // finish only schedules the close. The adapter and listeners set up above are already in
        // place.
        if (TextUtils.isEmpty(certificateId)) {
            ToastUtils.showToastRes(this, R.string.no_arguments);
            finish();
        }
    }

    @OnClick(R.id.commonTitleLayout_title)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.commonTitleLayout_title: {
                finish();
                break;
            }
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Cancelling first means at most one query is held at a time.
        cancelQuery();
        queryTask = new CertificateQueryTask();
        queryTask.execute();
    }


    /**
     * With no items, the prompt layout gets the empty-certificate layout and becomes the grid's
     * empty view. Otherwise the grid is shown and the prompt layout is hidden.
     */
    private void updateEmptyState() {
        if (certificateAdapter.isEmpty()) {
            promptLayout.setPromptLayout(R.layout.error_empty_certificate, new CourseCertificateClickListener(this));
            gridView.setEmptyView(promptLayout);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            promptLayout.setVisibility(View.GONE);
        }
    }

    void loadCertificates() {
        startRefreshDelayed();
    }

    public void cancelQuery() {
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    class CertificateQueryTask extends AsyncTask<Void, Void, HttpResult> {
        final CourseCertificateActivity activity = CourseCertificateActivity.this;

        private CertificateQueryTask() {
        }

        @Override
        protected HttpResult doInBackground(Void... params) {
            HttpRequestParam param = new HttpRequestParam();
            param.add("certificatesId", certificateId);
            param.add("methodname", "wzAppInterface/queryCertificates");
            return ApiRequest.request(CourseCertificateActivity.this,
                    DeviceInfo.serverUrl, param, null, new CertificationResponseCallback(this));
        }

        @Override
        protected void onPostExecute(HttpResult httpResult) {
            // Stops the refresh indicator whatever the result.
            finishRefresh();
            if (httpResult.business_resultcode == ResultCodes.BUSINESS_OK) {
                List dataList = (List) httpResult.obj;
                certificateAdapter.setItems(dataList);
                updateEmptyState();
            } else {
                // On failure, the error layout with a reload listener replaces the grid only when
                // nothing is shown yet; for example, a failed refresh while five certificates are
                // listed keeps those five visible.
                if (certificateAdapter.isEmpty()) {
                    refreshView.setVisibility(View.GONE);
                    promptLayout.setVisibility(View.VISIBLE);
                    promptLayout.setPromptLayout(R.layout.error_request_fail,
                            new CertificateReloadClickListener(this));
                } else {
                    refreshView.setVisibility(View.VISIBLE);
                    promptLayout.setVisibility(View.GONE);
                }
                // A login timeout clears the list and opens the login screen without finishing
                // this one, so it stays underneath.
                if (httpResult.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
                    certificateAdapter.setItems(null);
                    startActivity(new Intent(CourseCertificateActivity.this, LoginActivity.class));
                } else {
                    // A non-empty String sent back in obj is shown as the message. Otherwise a
                    // message is built from the result codes.
                    if (httpResult.obj != null && httpResult.obj instanceof String && !TextUtils.isEmpty((String) httpResult.obj)) {
                        ToastUtils.showToastText(CourseCertificateActivity.this, (String) httpResult.obj);
                    } else {
                        ToastUtils.showToastText(CourseCertificateActivity.this, ResultCodes.getErrorMessage
                                (httpResult.resultcode, httpResult.business_resultcode, null));
                    }
                }
            }
        }
    }


}
