/*
 * Reports a successful knowledge-point share through AddShareTask with type 7 and a null id;
 * failures and cancellations do nothing.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class CourseKnowledgeShareListener implements UMShareListener {
    final CourseKonwledgeInfoActivity activity;

    CourseKnowledgeShareListener(CourseKonwledgeInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onResult(SHARE_MEDIA platform) {
		String userUuid = "";
		if (AppContext.getInstance().isLoggedIn()) {
			userUuid = AppContext.getInstance().getUserInfo().getUserUuid();
		}
		// shareUrl is read from the activity when the share completes rather than captured
		// earlier, and the user uuid is empty for a guest.
		new AddShareTask(activity, userUuid, 7, null, activity.shareUrl).execute();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
