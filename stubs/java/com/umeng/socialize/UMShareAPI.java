// Stand-in for the umeng share SDK's UMShareAPI (a sign-in service, not rebuilt): doOauthVerify and
// getPlatformInfo answer on the main thread with a made-up account of the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /** No platform app is ever opened, so there is no result to take here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        // Every request completes here, so onError and onCancel are never called, whereas the SDK
        // reports a failed or cancelled sign-in through them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, action, account(platform));
                }
            }
        });
    }

    private static Map<String, String> account(SHARE_MEDIA platform) {
        String p = platform == SHARE_MEDIA.SINA ? "sina" : platform == SHARE_MEDIA.QQ ? "qq" : "wx";
        String avatar = "https://example.invalid/" + p + "-avatar.png";
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", p + "-uid-1");
        data.put("openid", p + "-openid-1");
        data.put("unionid", p + "-unionid-1");
        data.put("screen_name", p + " user");
        data.put("nickname", p + " user");
        data.put("profile_image_url", avatar);
        data.put("headimgurl", avatar);
        data.put("figureurl_qq_2", avatar);
        return data;
    }
}
