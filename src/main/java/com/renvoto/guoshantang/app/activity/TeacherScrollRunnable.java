/*
 * Scrolls the ScrollView wrapped by the activity's refreshView back to its top, reaching the
 * activity through LoadDetailTask's activity field.
 */
package com.renvoto.guoshantang.app.activity;

import android.widget.ScrollView;

class TeacherScrollRunnable implements Runnable {

    TeacherScrollRunnable(TeacherDetailActivity.LoadDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshView.getRefreshableView()
            .fullScroll(ScrollView.FOCUS_UP);        
    }
    
    private final TeacherDetailActivity.LoadDetailTask task;
}
