/*
 * When playback completes, it saves a finished play record at the last known position and then
 * resets that position to zero.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPlayCompletionListener implements IMediaPlayer.OnCompletionListener {

	final VideoPlayActivity activity;

	VideoPlayCompletionListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		activity.savePlayRecord(true, activity.lastPosition);
		activity.lastPosition = 0;
	}
}
