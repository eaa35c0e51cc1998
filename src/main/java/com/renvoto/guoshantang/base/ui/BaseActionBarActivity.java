/*
 * Base activity that runs xUtils view injection on creation and then tints the status bar.
 * applyStatusBarTint sets the window's translucent-status flag on KitKat and later, then has a
 * SystemBarTintHelper paint the status bar with a fixed colour resource. Because both steps happen
 * inside onCreate, a subclass has its injected fields and a tinted status bar as soon as its own
 * call to super.onCreate returns.
 */
package com.renvoto.guoshantang.base.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.base.dialog.WaitDialog;
import com.lidroid.xutils.ViewUtils;

public class BaseActionBarActivity extends ActionBarActivity {
    public WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        applyStatusBarTint(this);
    }

    public void applyStatusBarTint(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(activity, true);
        }
        SystemBarTintHelper tintHelper = new SystemBarTintHelper(activity);
        tintHelper.setStatusBarTintEnabled(true);
        tintHelper.setStatusBarTintResource(R.color.parent_courses_bg_color);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentFlag(final Activity activity, final boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            // Translucent status lets window content extend beneath the status bar, which gives
            // the tint helper's coloured area room to show.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // Changes to the attribute copy take effect only once they are written back to the window.
        window.setAttributes(layoutParams);
    }

}
