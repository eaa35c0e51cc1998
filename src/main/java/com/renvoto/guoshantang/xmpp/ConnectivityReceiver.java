/*
 * On each connectivity broadcast, queues a connect on the service when a network is available and
 * a disconnect otherwise; both calls only submit tasks to the service's executor.
 */
package com.renvoto.guoshantang.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvoto.guoshantang.util.NetworkUtil;

public class ConnectivityReceiver extends BroadcastReceiver {

    private NotificationService service;

    public ConnectivityReceiver(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkConnected(service)) {
            service.connect();
        } else {
            service.disconnect();
        }
    }
}
