/*
 * After a seek finishes, reads the video view's current position into playPosition, so later saved
 * play records start from the sought position.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CourseInfoSeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final CourseInfoActivity activity;

    CourseInfoSeekCompleteListener(CourseInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		activity.playPosition = activity.videoView.getCurrentPosition();
	}
}
