/*
 * Passes the raw login HttpResult straight to handleLoginResponse on the login task's owning
 * activity, without parsing it here.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.handler.ResultCallback;

/**
 * 类说明：登录结果回调类
 */
class LoginResultCallback implements ResultCallback {
    final LoginActivity.LoginTask loader;

    LoginResultCallback(LoginActivity.LoginTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(HttpResult httpResult) {
        loader.owner.handleLoginResponse(httpResult);
    }
}
