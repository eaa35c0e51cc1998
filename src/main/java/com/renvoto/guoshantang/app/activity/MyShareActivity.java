/*
 * Fetches the user's earnings in the background when the screen is created and shows the balance,
 * the invited-user count and a list of earnings details. A failed load shows a retry prompt. It
 * then opens the login screen on a login timeout, or toasts a non-empty message from the server.
 * The withdraw button passes the loaded profit to WithdrawalsCashActivity. On RESULT_OK the amount
 * sent back replaces the profit, never below zero. Every activity result is also forwarded to
 * UMShareAPI so share dialogs opened here get their callbacks.
 */
package com.renvoto.guoshantang.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.adapter.AccountDetailAdapter;
import com.renvoto.guoshantang.app.bean.MyShareBean;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.ShareHelper;
import com.renvoto.guoshantang.util.ToastUtils;
import com.renvoto.guoshantang.widget.NoScrollListView;
import com.renvoto.guoshantang.widget.PromptLayout;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;
import com.umeng.socialize.UMShareAPI;

@ContentView(R.layout.activity_my_share)
public class MyShareActivity extends BaseActionBarActivity
{
    @ViewInject(R.id.commonTitleLayout_title)
    private TextView titleView;

    @ViewInject(R.id.activityMyShare_money)
    private TextView moneyView;

    @ViewInject(R.id.activityMyShare_nssv)
    NoScrollListView listView;

    // 累计余额
    @ViewInject(R.id.mycount_total_numtv)
    private TextView totalCountView;

    @ViewInject(R.id.activityMyShare_withdraw)
    private View withdrawView;

    @ViewInject(R.id.activityMyShare_hadInvitedList)
    private View invitedListView;

    @ViewInject(R.id.activityMyShare_hadInvitedCount)
    private TextView invitedCountView;

    /** 错误提示View */
    @ViewInject(R.id.errorView)
    private PromptLayout errorView;

    AccountDetailAdapter profitAdapter;

    /**
     * Request code for the withdraw screen, so onActivityResult can tell its result apart from
     * results aimed at the share SDK.
     */
    private final int requestCode = 100;

    private LoadProfitTask loadTask;
    /**
     * Holds the earnings from the last successful load. It is null before one finishes and is
     * reset to null when a load fails.
     */
    private MyShareBean shareBean;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void initViews ()
    {
        waitDialog = new WaitDialog(this);
        profitAdapter = new AccountDetailAdapter(this);
        listView.setAdapter(profitAdapter);

        // The retry prompt is set up here so the error view has a listener even before the first
        // load finishes.
        errorView.setPromptLayout(R.layout.error_request_fail, new MyShareRetryClickListener(this));
    }

    @OnClick({ R.id.commonTitleLayout_title, R.id.activityMyShare_hadInvitedList, R.id.activityMyShare_withdraw })
    public void onClick (View view)
    {
        switch (view.getId())
        {
            case R.id.commonTitleLayout_title:
                finish();
                break;
            case R.id.activityMyShare_hadInvitedList:
                Intent invited = new Intent(MyShareActivity.this,
                        InvitedListActivity.class);
                startActivity(invited);
                break;
            case R.id.activityMyShare_withdraw:
                // Only once the earnings have loaded: the result is written back into them.
                if (shareBean != null)
                {
                    Intent withdraw = new Intent(this, WithdrawalsCashActivity.class);
                    // The current profit goes out under "maxMonkey", the same key onActivityResult
                    // reads the new balance from.
                    withdraw.putExtra("maxMonkey", shareBean.getUserProfit());
                    startActivityForResult(withdraw, requestCode);
                }
                break;
            default:
                break;
        }
    }
    
    private void shareRegister()
    {
        // The register link is the server URL, the to_register path and the logged-in user's uuid
        // as the code parameter.
        String url = DeviceInfo.serverUrl + "wzAppInterface/to_register?code="
        + AppContext.getInstance().getUserInfo().getUserUuid();
    ShareHelper.showShareDialogSimple(this, url, "多元学能素质教育云平台",
            "学不通，记不住，不专心，你的孩子为何越学越“笨”? 来听听这些课就够了",
            new MyShareListener(this, url));
    }

    /**
     * Only one task is held at a time. Any earlier task is cancelled and dropped before
     * the new one is created.
     */
    final void loadData ()
    {
        if (loadTask != null)
        {
            // 取消上一次的任务
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadProfitTask();
        // 启动任务
        loadTask.execute(new Void[0]);
    }

    class LoadProfitTask extends AsyncTask<Void, Void, HttpResult>
    {
        final MyShareActivity owner = MyShareActivity.this;

        // 任务开始前
        @Override
        protected void onPreExecute ()
        {
            // Runs on the UI thread before the request starts. onPostExecute dismisses it on both
            // success and failure.
            waitDialog.show();
        }

        // 后台请求
        @Override
        protected HttpResult doInBackground (Void... params)
        {
            // 添加请求参数
            HttpRequestParam mParam = new HttpRequestParam();
            // The "methodname" parameter names the server interface. MyShareResponseParser turns
            // the reply into the HttpResult handed to onPostExecute.
            mParam.add("methodname", "wzAppInterface/getProfitByUser");
            return ApiRequest.request(MyShareActivity.this,
                    DeviceInfo.serverUrl, mParam, null,
                    new MyShareResponseParser(this));
        }

        // 请求结束后
        @Override
        protected void onPostExecute (HttpResult result)
        {
            waitDialog.dismiss();
            if (result.business_resultcode == ResultCodes.BUSINESS_OK)
            {
                // On success result.obj is cast to MyShareBean, which becomes the shown and stored
                // earnings.
                showShareData((MyShareBean) result.obj);
            }
            else
            {
                // showShareData ends by hiding the error view. So this call must come before the
                // error view is made visible, or the prompt would be hidden again straight away.
                showShareData(null);

                errorView.setVisibility(View.VISIBLE);
                errorView.setPromptLayout(R.layout.error_request_fail,
                        new MyShareClickListener(this));

                // A login timeout opens the login screen with no toast. Any other failure shows a
                // toast only when result.obj is a non-empty String.
                if (result.business_resultcode == ResultCodes.LOGIN_TIMEOUT)
                {
                    Intent login = new Intent(MyShareActivity.this,
                            LoginActivity.class);
                    startActivity(login);
                }
                else if (result.obj != null && (result.obj instanceof String)
                        && !TextUtils.isEmpty((String) result.obj))
                {
                    ToastUtils
                            .showToastText(MyShareActivity.this,
                                    (String) result.obj);
                }
            }
        }
    }

    /**
     * A non-null bean fills the balance, the total-balance line, the invited count and the details
     * list. Null zeroes only the balance and the invited count, leaving the total line and the
     * list as they were. Both paths hide the error view.
     */
    public void showShareData (MyShareBean shareBean)
    {
        this.shareBean = shareBean;
        if (this.shareBean != null)
        {
            moneyView.setText(String.valueOf(this.shareBean.getUserProfit()));
            // For example, a profit of 12.5 gives "累计余额：12.5元".
            totalCountView.setText("累计余额：" + String.valueOf(this.shareBean.getUserProfit()) + "元");
            invitedCountView.setText(String.valueOf(this.shareBean.getUserNum()));
            profitAdapter.setItems(this.shareBean.getProfitDetailList());
        }
        else
        {
            moneyView.setText(String.valueOf(0));
            invitedCountView.setText(String.valueOf(0));
        }

        errorView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK first, whatever its request code, so share
        // callbacks still arrive.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode)
        {
            // The withdraw screen returns the new balance under "maxMonkey". If the extra is
            // missing, it falls back to 0.
            double maxMoney = data.getDoubleExtra("maxMonkey", 0);
            // Math.max clamps a negative amount to zero: a returned -3.0 becomes 0.0, and 7.5
            // stays 7.5.
            shareBean.setUserProfit(Math.max(0, maxMoney));

            // Only the balance view is refreshed here. The total-balance line keeps the text from
            // the last load.
            moneyView.setText(String.valueOf(shareBean.getUserProfit()));
        }
    }

}
