/*
 * Sets the status bar colour of one activity's window from a colour resource, gated by a flag the
 * caller sets first. Nothing happens while the flag is off or below Lollipop, and a colour
 * requested while the flag is off is not applied later.
 */
package com.renvoto.guoshantang.base.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar when tinting is enabled (Lollipop and later).
 */
public class SystemBarTintHelper {
    private final Activity activity;
    private boolean enabled;

    public SystemBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarTintResource(int colorRes) {
        // Both conditions are needed because setStatusBarColor exists only from Lollipop on.
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
