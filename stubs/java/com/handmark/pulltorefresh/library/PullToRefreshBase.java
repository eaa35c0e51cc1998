// Small working replacement for the pull-to-refresh library's PullToRefreshBase: a vertical
// LinearLayout holding a label above and below a refreshable view made in code. A drag past the
// top (or bottom) of the refreshable view, setRefreshing() or pullToRefresh(fromEnd) calls the
// OnRefreshListener2 when the Mode allows that end; onRefreshComplete() ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Only three modes exist here; the library also has DISABLED and MANUAL_REFRESH_ONLY.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this != PULL_FROM_END;
        }

        boolean allowsEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView startLabel;
    private final TextView endLabel;
    private final Labels labels = new Labels();
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private final int touchSlop;
    private final int releaseDistance;
    private float downY;
    private Boolean draggingFromEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        startLabel = createLabel(context);
        endLabel = createLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        // The inner view is built from the same attributes; the id, background and padding stay on this view.
        refreshableView.setId(View.NO_ID);
        refreshableView.setBackground(null);
        refreshableView.setPadding(0, 0, 0, 0);
        refreshableView.setVisibility(VISIBLE);
        super.addView(startLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(endLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setVisibility(GONE);
        return label;
    }

    /** Children declared in XML go into the refreshable view when it can hold them (a ScrollView). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // Any other refreshable view leaves the child in this layout beside the labels, unlike
            // the library, which throws when the refreshable view is not a ViewGroup.
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return labels;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh, as if the user had pulled the top down. */
    public final void setRefreshing() {
        pullToRefresh(false);
    }

    /**
     * Starts a refresh from the top (fromEnd false) or the bottom (true) when the mode allows that
     * end and no refresh is running; returns whether one started.
     */
    public final boolean pullToRefresh(boolean fromEnd) {
        if (refreshing || !(fromEnd ? mode.allowsEnd() : mode.allowsStart())) {
            return false;
        }
        refreshing = true;
        TextView label = fromEnd ? endLabel : startLabel;
        label.setText(labels.refreshing);
        label.setVisibility(VISIBLE);
        if (listener != null) {
            if (fromEnd) {
                listener.onPullUpToRefresh(this);
            } else {
                listener.onPullDownToRefresh(this);
            }
        }
        return true;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        startLabel.setVisibility(GONE);
        endLabel.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectDrag(ev);
    }

    /** Notes where a gesture starts; a move past the slop off the top or bottom edge starts a drag. */
    private boolean detectDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            draggingFromEnd = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && draggingFromEnd == null && !refreshing) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode.allowsStart() && !refreshableView.canScrollVertically(-1)) {
                draggingFromEnd = false;
            } else if (dy < -touchSlop && mode.allowsEnd() && !refreshableView.canScrollVertically(1)) {
                draggingFromEnd = true;
            }
        }
        return draggingFromEnd != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!detectDrag(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        boolean fromEnd = draggingFromEnd;
        boolean pastRelease = Math.abs(ev.getY() - downY) >= releaseDistance;
        TextView label = fromEnd ? endLabel : startLabel;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the label text changes while dragging and the content stays still, unlike
                // the library, which slides its header into sight with the finger.
                label.setText(pastRelease ? labels.release : labels.pull);
                label.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingFromEnd = null;
                label.setVisibility(GONE);
                if (pastRelease && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    pullToRefresh(fromEnd);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static final class Labels implements ILoadingLayout {
        CharSequence pull = "Pull to refresh";
        CharSequence release = "Release to refresh";
        CharSequence refreshing = "Loading...";

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }
}
