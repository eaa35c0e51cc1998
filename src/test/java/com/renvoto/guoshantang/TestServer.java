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

    /**
     * Lets work that a test's screens started on other threads post its results while the test's
     * environment is still there, so none lands in the next test's set-up.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
