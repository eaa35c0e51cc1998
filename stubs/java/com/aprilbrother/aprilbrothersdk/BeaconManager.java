// Stand-in for the AprilBrother beacon SDK's BeaconManager (a Bluetooth device, not rebuilt):
// connect() reports the service ready and startRanging() reports the beacons in nearbyBeacons
// (two made-up ones unless a test sets its own), both on the main thread.
package com.aprilbrother.aprilbrothersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeaconManager {

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    /** Test-settable: the beacons that ranging finds. */
    public static List<Beacon> nearbyBeacons = new ArrayList<Beacon>(Arrays.asList(
            new Beacon("D0:39:72:00:00:01"), new Beacon("D0:39:72:00:00:02")));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RangingListener rangingListener;
    private boolean connected;
    private boolean ranging;

    public BeaconManager(Context context) {
    }

    /**
     * Fixed at true in this stub, whereas the SDK checks the device. `isBluetoothEnabled` likewise
     * never reports Bluetooth off.
     */
    public boolean hasBluetooth() {
        return true;
    }

    public boolean isBluetoothEnabled() {
        return true;
    }

    public void setRangingListener(RangingListener listener) {
        rangingListener = listener;
    }

    public void connect(final ServiceReadyCallback callback) {
        connected = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onServiceReady();
                }
            }
        });
    }

    public void startRanging(final Region region) throws RemoteException {
        if (!connected) {
            throw new RemoteException("not connected");
        }
        ranging = true;
        final List<Beacon> found = new ArrayList<Beacon>(nearbyBeacons);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ranging && rangingListener != null) {
                    rangingListener.onBeaconsDiscovered(region, found);
                }
            }
        });
    }

    public void stopRanging(Region region) throws RemoteException {
        ranging = false;
    }

    public void disconnect() {
        connected = false;
        ranging = false;
    }
}
