package com.renvoto.guoshantang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvoto.guoshantang.app.DeviceInfo;

import java.net.URI;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The server stand-in on the port that the app's server setting names, and waits on the app. */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            server = StubServer.start(URI.create(DeviceInfo.serverUrl).getPort());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
