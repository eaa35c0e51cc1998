/*
 * Drives ResetPwdActivity's get-code button from timer ticks. Message 2 shows the remaining
 * seconds, or ends the countdown once the counter goes negative. Message 3 restores the button
 * directly without touching the timer.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Handler;
import android.os.Message;

import com.renvoto.guoshantang.R;

class ResetPwdCountdownHandler extends Handler {

    ResetPwdCountdownHandler(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // 倒计时
            if (activity.countdownSeconds >= 0) {
                // Starting from 60, with each tick decrementing before it posts, the button reads
                // "59秒" after one second and "0秒" after sixty. The sixty-first tick sees -1, which
                // stops the timer and restores the button.
                activity.getCodeBtn.setText(new StringBuilder().append(activity.countdownSeconds).append("秒").toString());
            } else {
                // 结束
                activity.cancelTimer();
                activity.getCodeBtn.setEnabled(true);
                activity.getCodeBtn.setText(R.string.get_code);
            }
            
            break;
        case 3:
            activity.getCodeBtn.setEnabled(true);
            activity.getCodeBtn.setText(R.string.get_code);
            break;
        }
    }
    
    private final ResetPwdActivity activity;
}
