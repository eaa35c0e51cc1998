/*
 * Handles the outcome of the verification-code request that SendCodeDialog makes for
 * ResetPwdActivity. Success restarts a 60-second countdown driven by a java.util.Timer. Failure
 * re-enables the get-code button and shows a message. The package-visible activity field is how
 * ResetPwdCountdownTimerTask reaches the counter and handler.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;
import android.text.TextUtils;

import com.renvoto.guoshantang.base.dialog.SendCodeDialog;
import com.renvoto.guoshantang.util.ToastUtils;

import java.util.Timer;

class ResetPwdCodeRequestTask extends SendCodeDialog {

    ResetPwdCodeRequestTask(ResetPwdActivity activity, Context context, int flag, String phoneNo) {
        super(context, flag, phoneNo);
        this.activity = activity;
    }

    
    @Override
    public void onCodeSuccess() {
        // 取消定时任务
        activity.cancelTimer();
        // 启动新的定时任务
        activity.countdownSeconds = 60;
        // cancelTimer runs before a new Timer is created, so a repeated success never leaves two
        // timers decrementing the same countdownSeconds. The task first fires after 1000 ms and
        // then every 1000 ms.
        activity.timer = new Timer();
        activity.timer.schedule(new ResetPwdCountdownTimerTask(this), 
                1000, 1000);
    }
    
    @Override
    public void onCodeFailure(int resultcode, String resultmessage) {
        activity.getCodeBtn.setEnabled(true);
        // A null or empty server message falls back to a fixed retry prompt.
        if (TextUtils.isEmpty(resultmessage)) {
            // 如果提示信息为空，则提示语为请求失败，请重试
            ToastUtils.showToastText(activity, "请求失败，请重试!");
        } else
            ToastUtils.showToastText(activity, resultmessage);
    }
    
    final ResetPwdActivity activity;
}
