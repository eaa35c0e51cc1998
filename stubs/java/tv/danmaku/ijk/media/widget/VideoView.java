// Stand-in for ijkplayer's VideoView (a video renderer, not rebuilt): it decodes nothing.
// setVideoPath then start() reports onPrepared on the main thread; the position then advances with
// the clock while playing. Tests break playback with failPlayback(), end it with completePlayback(),
// and move the position with seekTo(), which the media controller reports as a progress change.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends View {

    private final IMediaPlayer player = new IMediaPlayer() {
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaController mediaController;
    private View bufferingIndicator;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnSeekCompleteListener onSeekComplete;
    private IMediaPlayer.OnErrorListener onError;

    private String path;
    private boolean prepared;
    private boolean playing;
    private int positionMs;
    private long playingSince;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.attach(this);
        }
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    /** Nothing is decoded, so no video size is ever reported. */
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    /**
     * Only the path is stored and preparing waits for start(), whereas ijkplayer's VideoView
     * begins preparing as soon as a path is set.
     */
    public synchronized void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        playing = false;
        positionMs = 0;
    }

    /** Plays the path set; the first start after setVideoPath reports onPrepared first. */
    public synchronized void start() {
        if (path == null || playing) {
            return;
        }
        if (!prepared) {
            prepared = true;
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(VISIBLE);
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bufferingIndicator != null) {
                        bufferingIndicator.setVisibility(GONE);
                    }
                    if (onPrepared != null) {
                        onPrepared.onPrepared(player);
                    }
                }
            });
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
    }

    public synchronized void pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    public synchronized void stopPlayback() {
        playing = false;
        prepared = false;
        path = null;
        positionMs = 0;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /**
     * No duration is known, so while playing the position keeps growing with the clock, unlike a
     * real player, which stops at the video's length.
     */
    public synchronized int getCurrentPosition() {
        return playing ? positionMs + (int) (SystemClock.uptimeMillis() - playingSince) : positionMs;
    }

    /** Moves the position; reports onSeekComplete and, through the media controller, the progress change. */
    public void seekTo(int msec) {
        synchronized (this) {
            positionMs = msec;
            playingSince = SystemClock.uptimeMillis();
        }
        if (mediaController != null) {
            mediaController.reportProgress(msec);
        }
        // This is called at once on the caller's thread, while a real player reports seek
        // completion later, once the seek has finished.
        if (onSeekComplete != null) {
            onSeekComplete.onSeekComplete(player);
        }
    }

    /** Test hook: the video has played to its end; playback stops where it is. */
    public void completePlayback() {
        pause();
        if (onCompletion != null) {
            onCompletion.onCompletion(player);
        }
    }

    /** Test hook: the player fails with the given codes. */
    public void failPlayback(int what, int extra) {
        stopPlayback();
        if (onError != null) {
            onError.onError(player, what, extra);
        }
    }
}
