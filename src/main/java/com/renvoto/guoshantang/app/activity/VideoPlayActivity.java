/*
 * Plays one video from a URL passed in the intent, using an ijk VideoView with a MediaController.
 * onCreate sets up the player and its listeners, then reads the URL and an optional course video
 * id. An empty URL closes the screen; otherwise message 0 is posted to VideoPlayHandler after 100
 * ms. Both the on-screen back button and the system back key run ExitTask, which shows a wait
 * dialog, stops playback off the UI thread and finishes. savePlayRecord passes progress to
 * PlayRecordBroadcaster.
 */
package com.renvoto.guoshantang.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.bean.PlayRecord;
import com.renvoto.guoshantang.app.task.PlayRecordBroadcaster;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.android.async.AsyncTask;

import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VideoView;

@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseActionBarActivity {

    @ViewInject(R.id.activityCourseDetail_videoAndCourseImgLayout)
    private View videoContainer;
    @ViewInject(R.id.videoView)
    VideoView videoView;
    @ViewInject(R.id.buffering_indicator)
    private View bufferingView;

    private MediaController mediaController;

    /**
     * 课程，视频id
     */
    private String courseVideoId;

    String videoUrl = null;

    int lastPosition = 0;

    private PlayRecordBroadcaster recordSaver = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new VideoPlayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlayer();
        recordSaver = new PlayRecordBroadcaster(this);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("url");
        // TeacherDetailActivity passes only "url", so this id can be null. In that case
        // savePlayRecord stores nothing.
        courseVideoId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
        } else {
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    private void initPlayer() {
        waitDialog = new WaitDialog(this);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setMediaBufferingIndicator(bufferingView);
        videoView.requestFocus();

        // Completion, prepare, seek, error and progress events are each handled by a separate
        // listener that holds this activity.
        videoView.setOnCompletionListener(new VideoPlayCompletionListener(this));
        videoView.setOnPreparedListener(new VideoPlayPreparedListener(this));
        videoView.setOnSeekCompleteListener(new VideoPlaySeekListener(this));
        videoView.setOnErrorListener(new VideoPlayErrorListener(this));
        mediaController.setOnProgressChangeListener(new VideoPlayProgressListener(this));

        // Hides the full-screen and window buttons on the controller.
        mediaController.hideFullAndWindowBtn(true);
    }

    @OnClick(R.id.activityVideoPlay_back)
    public void click(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Back is replaced by ExitTask, and super.onBackPressed is not called. The screen closes
        // only when the task's onPostExecute calls finish.
        new ExitTask().execute();
    }

    @Override
    protected void onStop() {
        // Playback is paused when the screen is no longer visible.
        if (videoView != null && videoView.isPlaying())
            videoView.pause();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存记录
     */
    final void savePlayRecord(boolean finished, int playTime) {
        // A record is sent only for a logged-in user and a non-empty course video id; otherwise
        // the progress is dropped.
        if (AppContext.getInstance().isLoggedIn() && !TextUtils.isEmpty(courseVideoId)) {
            PlayRecord record = new PlayRecord();
            record.setUserId(AppContext.getInstance().getUserInfo().getUserUuid());
            record.setCourseVideoId(courseVideoId);
            record.setPlayTime(playTime);
            recordSaver.onPlayProgress(finished, record);
        }
    }


    private class ExitTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            long currentTimeMillis = System.currentTimeMillis();
            // stopPlayback runs on the background thread while the wait dialog is shown, and the
            // time it took is printed.
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            long timeMillis = System.currentTimeMillis() - currentTimeMillis;
            System.out.println("耗时->" + timeMillis);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog shown in onPreExecute is dismissed before finishing, once playback has
            // stopped.
            waitDialog.dismiss();
            finish();
        }

        @Override
        protected void onPreExecute() {
            waitDialog.show();
        }
    }
}
