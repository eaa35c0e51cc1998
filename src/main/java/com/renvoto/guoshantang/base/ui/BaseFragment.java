/*
 * Abstract base fragment that inflates the layout named by getLayoutId, injects views into it with
 * xUtils, and logs how long the injection took. Its lifecycle overrides only log, using a tag
 * taken from the concrete class's simple name. loadData cancels any earlier HttpTask that is not
 * yet cancelled before it starts a new one, so each request replaces the previous one in
 * requestTask. The activity field is filled in onActivityCreated. showExitDialog builds an
 * ExitAppDialog from the root view's context, so it needs onCreateView to have run first.
 */
package com.renvoto.guoshantang.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.app.task.HttpTask;
import com.renvoto.guoshantang.base.dialog.PromptDialog;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment implements TabReselectListener {

    public static final String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

    protected View rootView;
    public Activity activity;

    public static final int STATE_NONE = 0;

    public static final int STATE_REFRESH = 1;

    public static final int STATE_LOADMORE = 2;

    public static final int STATE_NOMORE = 3;

    public static final int STATE_PRESSNONE = 4;// 正在下拉但还没有到刷新的状态

    /**
     * Static, so one state value is shared by every fragment instance of every subclass instead of
     * being kept per fragment.
     */
    public static int mState = STATE_NONE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        long start = System.currentTimeMillis();
        ViewUtils.inject(this, rootView);
        // The elapsed time covers only the injection, not the inflation above it.
        long elapsed = System.currentTimeMillis() - start;
        Log.e(tag, "onCreateView--" + getClass().getSimpleName() + "--" + elapsed + "ms");
        return rootView;
    }

    /**
     * Usable only after onCreateView, since rootView is null until then.
     */
    protected View findView(int id) {
        return getRootView().findViewById(id);
    }

    protected View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    /**
     * Field initializers run before any constructor body, so subclasses log under their own class
     * name from the very first callback.
     */
    protected String tag = this.getClass().getSimpleName();

    protected HttpTask requestTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity stays null until this callback runs, so code that reads it earlier sees null.
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(tag, "onDestoryView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(tag, "onDetach");
    }

    protected void loadData(final Context context,
            final HttpRequestParam requestParam, final boolean needNetworkCheck) {

        // The old task is cancelled before the field is overwritten, because after that it could
        // no longer be reached to cancel it.
        if (requestTask != null && !requestTask.isCancelled()) {
            requestTask.cancel(true);
        }
        requestTask = new HttpTask(context, requestParam, needNetworkCheck);
        requestTask.execute(new Boolean[0]);
    }

    @Override
    public void onTabReselect() {
        // 如果该页面有刷新功能，请重写这个方法
    }

    /**
     * The dialog takes its context from rootView, so calling this before the view exists would
     * throw.
     */
    protected void showExitDialog() {
        PromptDialog dialog = new ExitAppDialog(
                BaseFragment.this, rootView.getContext(), R.string.exit_app);
        dialog.setOkText(R.string.ok);
        dialog.setCancelText(R.string.cancel);
        dialog.show();
    }
}
