/*
 * Every message sets the video view's path to the activity's videoUrl and starts playback on the
 * handler's thread.
 */
package com.renvoto.guoshantang.app.activity;

import android.os.Handler;
import android.os.Message;

class VideoPlayHandler extends Handler {

	final VideoPlayActivity activity;

	VideoPlayHandler(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.videoView.setVideoPath(activity.videoUrl);
		activity.videoView.start();
	}

}
