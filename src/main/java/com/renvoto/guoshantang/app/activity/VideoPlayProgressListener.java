/*
 * Each progress change from the media controller becomes the new last position and is saved
 * immediately as an unfinished play record.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.widget.MediaController;

class VideoPlayProgressListener implements MediaController.OnProgressChangeListener {

	final VideoPlayActivity activity;

	VideoPlayProgressListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChange(int newProgress) {
		activity.lastPosition = newProgress;
		activity.savePlayRecord(false, activity.lastPosition);
	}
}
