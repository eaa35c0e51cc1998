// Stand-in for the app's customised ijkplayer MediaController: a bar with a seek bar and a
// full-screen/window button. Dragging the seek bar seeks the VideoView, which reports the new
// position to the OnProgressChangeListener.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class MediaController extends LinearLayout {

    public interface OnProgressChangeListener {
        void onProgressChange(int progress);
    }

    private final SeekBar seekBar;
    private final Button fullOrWindowButton;
    private OnProgressChangeListener progressListener;
    private VideoView videoView;

    public MediaController(Context context) {
        super(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(Integer.MAX_VALUE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (videoView != null) {
                    videoView.seekTo(bar.getProgress());
                }
            }
        });
        fullOrWindowButton = new Button(context);
        fullOrWindowButton.setText("Full screen");
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(fullOrWindowButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    public void showFullOrWindowBtn() {
        fullOrWindowButton.setVisibility(VISIBLE);
    }

    public void hideFullAndWindowBtn(boolean hide) {
        fullOrWindowButton.setVisibility(hide ? GONE : VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    void attach(VideoView view) {
        videoView = view;
    }

    void reportProgress(int progress) {
        seekBar.setProgress(progress);
        if (progressListener != null) {
            progressListener.onProgressChange(progress);
        }
    }
}
