/*
 * One registration countdown tick: decrements the shared countdownSeconds on the Timer's
 * background thread, then posts message 2 so activity.handler updates the button.
 */
package com.renvoto.guoshantang.app.activity;

import java.util.TimerTask;

class RegisterCountdownTimerTask extends TimerTask {

    RegisterCountdownTimerTask(RegisterCodeRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.countdownSeconds--;
        task.activity.handler.sendEmptyMessage(2);
    }
    
    private final RegisterCodeRequestTask task;
}
