/*
 * After a seek completes, the stored position is read back from the video view rather than taken
 * from the seek request.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoPlaySeekListener implements IMediaPlayer.OnSeekCompleteListener {

	final VideoPlayActivity activity;

	VideoPlaySeekListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		activity.lastPosition = activity.videoView.getCurrentPosition();
	}
}
