/*
 * Handles the end of course video playback: it records the finished position, resets it, hides the
 * video and decides whether the play button reappears.
 */
package com.renvoto.guoshantang.app.activity;

import android.text.TextUtils;

import com.renvoto.guoshantang.util.ToastUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CourseInfoCompletionListener implements IMediaPlayer.OnCompletionListener {
    final CourseInfoActivity activity;

    CourseInfoCompletionListener(CourseInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// The record is saved with the current position before the next line zeroes it; swapping
		// the two lines would record 0.
		activity.savePlayRecord(true, activity.playPosition);
		activity.playPosition = 0;
		ToastUtils.showToastText(activity, "播放完毕");
		activity.setVideoViewVisible(false);
		if (activity.courseDetail != null && !TextUtils.isEmpty(activity.courseDetail.getVideoUrl())) {
			activity.setPlayButtonVisible(true);
		} else {
			activity.setPlayButtonVisible(false);
		}
	}
}
