/*
 * Shows a knowledge course's page in a web view and lets the user share it. onCreate builds two
 * URLs from DeviceInfo.serverUrl and the "id" extra: one with "type=2" to display, and one without
 * it to share. The name and description extras go only into the share dialog. The web view's page
 * callbacks are all empty, and onActivityResult forwards results to UMShareAPI so sharing can
 * complete.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.util.ShareHelper;
import com.renvoto.guoshantang.widget.AdvancedWebView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMShareAPI;

/**
 * Description:课程详情=》 课程介绍 =>知识课
 */
@ContentView(R.layout.activity_course_konwledge_detail)
public class CourseKonwledgeInfoActivity extends BaseActionBarActivity implements
        AdvancedWebView.Listener {

    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleTv;
    @ViewInject(R.id.activityCourseKonwledgeDetail_contentTv)
    private AdvancedWebView contentWebView;

    private String contentUrl;
    /**
     * The shared link, made of the same page address without the type parameter. Package-private.
     */
    String shareUrl;
    private String shareName;
    private String shareDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
        Intent intent = getIntent();
        // With id "42" the page URL ends in "knowledge?id=42&type=2", and the share URL ends in
        // "knowledge?id=42". A missing id puts the text "null" into both.
        String id = intent.getStringExtra("id");
        contentUrl = String.format(DeviceInfo.serverUrl + "knowledge?id=%s&type=2", id);
        shareUrl = String.format(DeviceInfo.serverUrl + "knowledge?id=%s", id);
        shareName = intent.getStringExtra("name");
        shareDesc = intent.getStringExtra("desc");
        contentWebView.loadUrl(contentUrl);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Settings are applied before onCreate calls loadUrl, so they hold from the first load on.
        WebSettings webSetting = contentWebView.getSettings();
        // 设置支持javascript脚本
        webSetting.setJavaScriptEnabled(true);
        // 设置支持缩放
        webSetting.setSupportZoom(true);
        // 单列显示
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with single-column layout, this starts the page zoomed out to fit the screen
        // width.
        webSetting.setLoadWithOverviewMode(true);
        // 缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Registers this activity for the page callbacks below, which do nothing.
        contentWebView.setListener(this, this);
        contentWebView.requestFocus();
        titleTv.setText(R.string.knowledge_info_title);
    }

    @OnClick({R.id.commonTitleLayout_title, R.id.commonTitleLayout_rightBtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.commonTitleLayout_title: {
                finish();
                break;
            }
            case R.id.commonTitleLayout_rightBtn: {
                //share
                ShareHelper.showShareDialogSimple(CourseKonwledgeInfoActivity.this, shareUrl,
                        shareName, shareDesc, new CourseKnowledgeShareListener(this));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Packs the three extras that onCreate reads back.
     */
    public static Intent newIntent(Context context, String knowledgeId, String name, String desc) {
        Intent intent = new Intent(context, CourseKonwledgeInfoActivity.class);
        intent.putExtra("id", knowledgeId);
        intent.putExtra("name", name);
        intent.putExtra("desc", desc);
        return intent;
    }

    /**
     * Page start, finish, error, download and external-link events have no effect on this screen.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description,
                           String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition,
                               String mimetype, long contentLength) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super so that UMShareAPI also gets results from screens the share dialog
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
