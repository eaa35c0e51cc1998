/*
 * Runs a version check for the main activity when run, creating a VersionChecker with its flag set
 * to false.
 */
package com.renvoto.guoshantang.app.activity;

import com.renvoto.guoshantang.util.VersionChecker;

/**
 * 类说明：启动更新Runnable
 */
class MainUpdateRunnable implements Runnable {
    final MainActivity activity;

    MainUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new VersionChecker(activity, false).checkVersion();
    }
}
