/*
 * Mirrors each controller progress update into the activity's playPosition and immediately saves a
 * play record with the flag false, whereas completion passes true.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.widget.MediaController;

class CourseInfoProgressListener implements MediaController.OnProgressChangeListener {
    final CourseInfoActivity activity;

    CourseInfoProgressListener(CourseInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onProgressChange(int progress) {
		activity.playPosition = progress;
		activity.savePlayRecord(false, activity.playPosition);
	}
}
