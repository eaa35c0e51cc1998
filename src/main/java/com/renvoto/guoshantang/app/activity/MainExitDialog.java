/*
 * Exit confirmation dialog for the main screen.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.Context;

import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.base.dialog.PromptDialog;
import com.renvoto.guoshantang.util.NetworkUtil;

/**
 * 类说明：退出应用对话框
 */
class MainExitDialog extends PromptDialog {
    final MainActivity activity;

    MainExitDialog(MainActivity activity, Context context, int message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        // Confirming clears app state, releases network resources for the activity, finishes it
        // and then ends the process with status 0.
        AppContext.getInstance().cleanup();
        NetworkUtil.release(activity);
        activity.finish();
        System.exit(0);
    }

    /**
     * Overridden with an empty body, so the base dialog's cancel behaviour does not run.
     */
    @Override
    public void cancel() {
    }
}
