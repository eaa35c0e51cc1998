/*
 * Resets the activity's tracked play position to 0 whenever the player finishes preparing a video,
 * so tracking restarts from the beginning.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CourseInfoPreparedListener implements IMediaPlayer.OnPreparedListener {
    final CourseInfoActivity activity;

    CourseInfoPreparedListener(CourseInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPrepared(IMediaPlayer mp) {
		activity.playPosition = 0;
	}
}
