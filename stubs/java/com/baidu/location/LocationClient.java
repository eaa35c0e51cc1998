// Stand-in for the Baidu location SDK's LocationClient (a device, not rebuilt): start() delivers one
// fix to the registered listeners on the main thread: the one a test set with setNextLocation (used
// once), else a fixed made-up location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation nextLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    /** Test-only: the fix the next start() delivers. */
    public static synchronized void setNextLocation(BDLocation location) {
        nextLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The options are dropped here, so each start() gives one fix whatever the scan span, unlike
     * the SDK, which keeps sending fixes at that span.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        BDLocation fix;
        synchronized (LocationClient.class) {
            fix = nextLocation;
            nextLocation = null;
        }
        if (fix == null) {
            fix = new BDLocation();
            fix.setLatitude(30.0);
            fix.setLongitude(120.0);
            fix.setRadius(50f);
        }
        final BDLocation location = fix;
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
