/*
 * When the player is prepared, the stored position is reset to zero, so position tracking starts
 * from the beginning.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPlayPreparedListener implements IMediaPlayer.OnPreparedListener {

	final VideoPlayActivity activity;

	VideoPlayPreparedListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		activity.lastPosition = 0;
	}
}
