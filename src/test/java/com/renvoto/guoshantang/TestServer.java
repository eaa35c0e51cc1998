/*
 * Shared test helpers around one StubServer per JVM. They start it lazily, drive the main looper
 * until app work posts back, and create users by sending the same requests the app sends through
 * ApiRequest. newUser and login chain call, des and the server's lastCode. login then stores the
 * cookie and the user in the app, as the app's own login does. The server and the phone counter
 * are static, so data from earlier tests in the JVM remains.
 */
package com.renvoto.guoshantang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.selvarel.DesCipher;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The server stand-in on the port that the app's server setting names, set-up through it, and waits on the app. */
public final class TestServer {
    private static StubServer server;
    /**
     * Starts from a clock-derived value so phone numbers differ between runs. freshPhone keeps
     * only the last eight digits.
     */
    private static long seq = System.nanoTime() % 100000000L;

    public static synchronized StubServer get() {
        // synchronized, so two callers cannot start two servers on the same port.
        if (server == null) {
            server = StubServer.start(URI.create(DeviceInfo.serverUrl).getPort());
        }
        return server;
    }

    /**
     * Lets work that a test's screens started on other threads post its results while the test's
     * environment is still there, then takes the test's windows down as the system does when its
     * screens go away, so that threads still running (the home banner's carousel) can't lay them
     * out in the next test's set-up.
     */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            // Each round gives other threads 150 ms to post, then runs what they posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // The second argument asks for each root to be removed at once rather than by a later
            // message.
            windows.removeView(windows.getRootView(name), true);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 15-second deadline on the wall clock. The looper is idled before every check, so
        // results posted meanwhile are seen.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Posts to the server through ApiRequest, as the app does; a "file" key adds a file part. */
    public static JSONObject call(String method, String... kv) {
        get();
        HttpRequestParam p = new HttpRequestParam();
        p.add("methodname", "wzAppInterface/" + method);
        for (int i = 0; i < kv.length; i += 2) {
            // Arguments come as key, value pairs, and an odd count makes kv[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            if (kv[i].equals("file")) p.addFile(kv[i + 1]); else p.add(kv[i], kv[i + 1]);
        }
        // The result text of the returned response is parsed into a JSONObject.
        return JSON.parseObject(ApiRequest.request(AppContext.getInstance(), DeviceInfo.serverUrl, p, null, r -> { }).result);
    }

    /** A phone number no test in this JVM has used. */
    public static synchronized String freshPhone() {
        // For example, seq 41 becomes 42 and gives "13700000042". The modulo keeps eight digits
        // once the counter passes 99999999.
        return "137" + String.format("%08d", ++seq % 100000000L);
    }

    /** The password as the app sends it; the server stores and compares what it was sent. */
    public static String des(String pwd) {
        try {
            // Uses the app's own DES_KEY, so stored passwords match what the app's login sends.
            return DesCipher.encryptString(pwd, AppConstants.DES_KEY);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new user with the password as the app sends it, and any further register fields; returns the phone. */
    public static String newUser(String pwd, String... kv) {
        String phone = freshPhone();
        // Requests a code for the phone, then lastCode reads back the code the server issued for
        // it.
        call("getCode", "phoneNo", phone, "flag", "1");
        List<String> reg = new ArrayList<>(Arrays.asList("phoneNo", phone, "password", des(pwd), "checkcode", get().lastCode(phone)));
        // Extra fields are appended in pairs after the required ones.
        reg.addAll(Arrays.asList(kv));
        call("register", reg.toArray(new String[0]));
        return phone;
    }

    /** Logs in as the app does: saves the session cookie and sets the user. */
    public static UserInfo login(String phone, String pwd) {
        JSONObject o = call("login", "phoneNo", phone, "password", des(pwd));
        // The reply's setCookie field becomes the app's saved cookie.
        NetworkUtil.saveCookie(AppContext.getInstance(), o.getString("setCookie"));
        UserInfo u = JSON.parseObject(o.getString("userInfo"), UserInfo.class);
        AppContext.getInstance().setUserInfo(u);
        return u;
    }

    /** A new user, logged in. */
    public static UserInfo newUserLoggedIn() {
        return login(newUser("pw1"), "pw1");
    }
}
