/*
 * Handles the cash-account query on the withdrawal screen. It shows the activity's wait dialog
 * before the request, then dismisses it on completion and acts on the business result code. On
 * success the returned accounts go into the activity's alipayAccount and wxAccount fields and the
 * form is filled for the alipay radio button. A login timeout opens the login screen and closes
 * this one; any other code shows a toast.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.bean.AccountWithdrawalsBean;
import com.renvoto.guoshantang.app.task.QueryCashAccountTask;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.CollectionUtil;
import com.renvoto.guoshantang.util.ToastUtils;

import java.util.List;

/**
 * 类说明：账户查询结果回调类
 */
class AccountWithdrawalsCallback extends QueryCashAccountTask {
    final AccountWithdrawalsActivity activity;

    AccountWithdrawalsCallback(AccountWithdrawalsActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.waitDialog.show();
    }

    @Override
    protected void onPostExecute(HttpResult httpResult) {
        activity.waitDialog.dismiss();
        if (httpResult.business_resultcode == ResultCodes.BUSINESS_OK) {
            // obj is cast unchecked to a list of AccountWithdrawalsBean; each bean's type picks
            // the field, 2 for alipayAccount and 1 for wxAccount, and other types are ignored.
            List<AccountWithdrawalsBean> accounts = (List<AccountWithdrawalsBean>)
                    httpResult.obj;
            // With a non-empty list a type that is absent keeps its field's earlier value, e.g. a
            // list holding only a type-2 bean replaces alipayAccount and leaves wxAccount as it
            // was; otherwise both are cleared.
            if (CollectionUtil.isNotEmpty(accounts)) {
                for (AccountWithdrawalsBean bean : accounts) {
                    if (bean.getType() == 2) {
                        activity.alipayAccount = bean;
                    } else if (bean.getType() == 1) {
                        activity.wxAccount = bean;
                    }
                }
            } else {
                activity.alipayAccount = null;
                activity.wxAccount = null;
            }
            activity.fillAccountInput(R.id.activityAccountWithdrawals_alipayRadio);
        } else if (httpResult.business_resultcode == ResultCodes.LOGIN_TIMEOUT) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else {
            // The server's text is shown only when obj is a non-empty String; in every other case
            // the generic request-failure message is used.
            if (httpResult.obj != null && httpResult.obj instanceof String
                    && !TextUtils.isEmpty((String) httpResult.obj)) {
                ToastUtils.showToastText(activity, (String) httpResult.obj);
            } else {
                ToastUtils.showToastRes(activity, R.string.error_request_fail);
            }
        }
    }
}
