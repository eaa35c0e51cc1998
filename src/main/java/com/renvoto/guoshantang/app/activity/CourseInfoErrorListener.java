/*
 * Resets the saved play position on any player error and shows one of two toasts, chosen by the
 * error's what code.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.ToastUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CourseInfoErrorListener implements IMediaPlayer.OnErrorListener {
    final CourseInfoActivity activity;

    CourseInfoErrorListener(CourseInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		activity.playPosition = 0;
		// Only a what code of -100 gets error_not_exist_of_play_lib; every other code gets
		// video_play_error.
		if (what == -100) {
			ToastUtils.showToastRes(activity, R.string.error_not_exist_of_play_lib);
		} else {
			ToastUtils.showToastRes(activity, R.string.video_play_error);
		}
		return true;
	}
}
