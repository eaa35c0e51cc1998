/*
 * On a player error it resets the stored position, shows an error toast and closes the player
 * screen. Returning true tells the player that the error has been handled.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.util.ToastUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPlayErrorListener implements IMediaPlayer.OnErrorListener {

	final VideoPlayActivity activity;

	VideoPlayErrorListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(final IMediaPlayer mp, int what, int extra) {
		activity.lastPosition = 0;
		ToastUtils.showToastRes(activity, R.string.video_play_error);
		activity.finish();
		return true;
	}
}
