/*
 * Passes a new video height to the activity when the player reports a size change, ignoring
 * reports where either dimension is 0 or negative; width is not forwarded.
 */
package com.renvoto.guoshantang.app.activity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CourseInfoVideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final CourseInfoActivity activity;

    CourseInfoVideoSizeListener(CourseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (width > 0 && height > 0) {
            activity.setVideoHeight(height);
        }
    }
}
