// Stand-in for the umeng share SDK's ShareAction (a share service, not rebuilt): share() sends
// nothing and reports onResult to the callback on the main thread, unless a test has called
// cancelNextShare() or failNextShare(), which make the next share report onCancel or onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static boolean cancelNext;
    private static boolean failNext;

    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    /** Test-only: the next share reports onCancel. */
    public static void cancelNextShare() {
        cancelNext = true;
    }

    /** Test-only: the next share reports onError. */
    public static void failNextShare() {
        failNext = true;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This and the next three with-methods drop their argument, while the SDK's ShareAction keeps
     * each one as content to share.
     */
    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public void share() {
        final boolean cancel = cancelNext;
        final boolean fail = failNext;
        cancelNext = false;
        failNext = false;
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (cancel) {
                    listener.onCancel(target);
                } else if (fail) {
                    listener.onError(target, new IllegalStateException("share failed"));
                } else {
                    listener.onResult(target);
                }
            }
        });
    }
}
