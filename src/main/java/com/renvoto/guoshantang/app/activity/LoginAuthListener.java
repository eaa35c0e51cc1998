/*
 * Receives the result of third-party authorization at login: when authorization completes it asks
 * the share API for the platform's user profile, which is delivered to the activity's
 * shareAuthListener.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 类说明：第三方授权回调类
 */
class LoginAuthListener implements UMAuthListener {
    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action,
                           Map<String, String> data) {
        activity.shareApi.getPlatformInfo(activity, platform, activity.shareAuthListener);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action,
                        Throwable t) {
        // A failure shows the authorization-failed toast through the application context, while a
        // cancel is silent.
        ToastUtils.showToastRes(activity.getApplicationContext(),
                R.string.login_anthorize_fail);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
}
