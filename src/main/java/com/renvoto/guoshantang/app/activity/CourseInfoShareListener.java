/*
 * Reports a successful course share to the server by starting AddShareTask with type 1 and the
 * activity's courseId; share errors and cancellations are ignored.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CourseInfoShareListener implements UMShareListener {
    final CourseInfoActivity activity;
    /**
     * Captured at construction, so the URL reported is the one the share was started with.
     */
    private final String shareUrl;

    CourseInfoShareListener(CourseInfoActivity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Stays empty for a guest, so the share is still reported, just without a user uuid.
        String userUuid = "";
        if (AppContext.getInstance().isLoggedIn()) {
            userUuid = AppContext.getInstance().getUserInfo().getUserUuid();
        }
        new AddShareTask(activity, userUuid, 1, activity.courseId, shareUrl).execute();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
