/*
 * Records a successful share by starting an AddShareTask with the user's uuid, the book id and the
 * share url. When no one is logged in, an empty uuid is passed instead of the user's uuid. Share
 * errors and cancellations are ignored.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.task.AddShareTask;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class BookShareListener implements UMShareListener {

	final BookInfoActivity activity;
	private final String shareUrl;

	BookShareListener(BookInfoActivity activity, String shareUrl) {
		this.activity = activity;
		this.shareUrl = shareUrl;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		String userUuid = null;
		if (AppContext.getInstance().isLoggedIn()) {
			userUuid = AppContext.getInstance().getUserInfo().getUserUuid();
		} else {
			userUuid = "";
		}
		AddShareTask task = new AddShareTask(this.activity, userUuid, 2, activity.bookId, this.shareUrl);
		// The task runs with no parameters and is not kept, so nothing here waits for it or
		// cancels it.
		task.execute(new Void[0]);
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}
}
