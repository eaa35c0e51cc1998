/*
 * Starts a login from a message whose obj must be a String array of at least four entries, passed
 * in order to the activity's login method.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 类说明：登录消息处理器
 */
class LoginMessageHandler extends Handler {
    final LoginActivity activity;

    LoginMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String[] data = (String[]) msg.obj;
        activity.login(data[0], data[1], data[2], data[3]);
    }
}
