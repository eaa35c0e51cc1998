/*
 * One password-reset countdown tick: decrements the shared countdownSeconds on the Timer's
 * background thread, then posts message 2 so activity.handler updates the button.
 */
package com.renvoto.guoshantang.app.activity;

import java.util.TimerTask;

class ResetPwdCountdownTimerTask extends TimerTask {

    ResetPwdCountdownTimerTask(ResetPwdCodeRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.countdownSeconds--;
        task.activity.handler.sendEmptyMessage(2);
    }
    
    private final ResetPwdCodeRequestTask task;
}
