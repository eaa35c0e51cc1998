/*
 * Turns the profile returned after third-party authorization into login data. For QQ, WEIXIN and
 * SINA it reads that platform's id, nickname and avatar keys and packs them with a platform number
 * into four strings. These are posted as message 0 to the activity's handler, so the login runs
 * later on that handler's thread. A null profile or any other platform sends nothing, and a
 * missing key becomes a null entry. Errors and cancellation each show their own toast.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 类说明：第三方授权账户信息回调类
 */
class LoginOtherInfoListener implements UMAuthListener {
    final LoginActivity activity;

    LoginOtherInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action,
                           Map<String, String> data) {
        if (data != null) {
            if (platform == SHARE_MEDIA.QQ) {
                String openId = data.get("openid");
                String name = data.get("screen_name");
                String avatar = data.get("profile_image_url");
                // The order is platform number, id, name, avatar; QQ uses "2" and takes openid as
                // the id.
                String[] strings = new String[]{
                        String.valueOf(2), openId, name, avatar};
                activity.handler.sendMessage(activity.handler.obtainMessage(0, strings));
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                // WEIXIN uses "1" and takes unionid, not an openid, as the id.
                String openId = data.get("unionid");
                String name = data.get("nickname");
                String avatar = data.get("headimgurl");
                String[] strings = new String[]{
                        String.valueOf(1), openId, name, avatar};
                activity.handler.sendMessage(activity.handler.obtainMessage(0, strings));
            } else if (platform == SHARE_MEDIA.SINA) {
                String openId = data.get("uid");
                String name = data.get("screen_name");
                String avatar = data.get("profile_image_url");
                String[] strings = new String[]{
                        String.valueOf(3), openId, name, avatar};
                activity.handler.sendMessage(activity.handler.obtainMessage(0, strings));
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action,
                        Throwable t) {
        ToastUtils.showToastRes(activity, R.string.login_other_info_fail);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils.showToastRes(activity, R.string.login_other_cancel);
    }
}
