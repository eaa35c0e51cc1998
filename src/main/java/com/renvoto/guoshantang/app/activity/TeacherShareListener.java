/*
 * After a successful share, records it through AddShareTask with the user's uuid, type 3, the
 * activity's teacherId and the shared URL. onError and onCancel record nothing.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class TeacherShareListener implements UMShareListener {

	TeacherShareListener(TeacherDetailActivity activity, String shareUrl) {
        this.activity = activity;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		// A visitor who is not logged in is still recorded, with an empty uuid instead of being
		// skipped.
		String userUuid = "";
        if (AppContext.getInstance().isLoggedIn())
            userUuid = AppContext.getInstance().getUserInfo().getUserUuid();
		
        AddShareTask task = new AddShareTask(activity, userUuid, 3, activity.teacherId, shareUrl);
        task.execute();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
    
    private final TeacherDetailActivity activity;
    private final String shareUrl;
}
