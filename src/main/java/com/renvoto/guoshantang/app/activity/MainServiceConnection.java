/*
 * Binds the main screen to DataService: on connect the binder is cast to DataService.DataBinder
 * and its service is stored in the activity's dataService.
 */
package com.renvoto.guoshantang.app.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renvoto.guoshantang.app.service.DataService;

/**
 * 类说明：服务连接类
 */
class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.dataService = ((DataService.DataBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect, so code using dataService must allow for null.
        activity.dataService = null;
    }
}
