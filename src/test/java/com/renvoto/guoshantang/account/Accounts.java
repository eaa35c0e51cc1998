package com.renvoto.guoshantang.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.util.NetworkUtil;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.selvarel.DesCipher;

import org.robolectric.Robolectric;

/** Set-up through the server: fresh users and a logged-in session. */
final class Accounts {
    private static long seq = System.nanoTime() % 100000000L;

    static JSONObject call(String method, String... kv) {
        TestServer.get();
        HttpRequestParam p = new HttpRequestParam();
        p.add("methodname", "wzAppInterface/" + method);
        for (int i = 0; i < kv.length; i += 2) p.add(kv[i], kv[i + 1]);
        return JSON.parseObject(ApiRequest.request(AppContext.getInstance(), DeviceInfo.serverUrl, p, null, r -> { }).result);
    }

    static String freshPhone() {
        return "137" + String.format("%08d", ++seq % 100000000L);
    }

    static String des(String pwd) throws Exception {
        return DesCipher.encryptString(pwd, AppConstants.DES_KEY);
    }

    /** Registers a new user with the password as the app encrypts it; returns the phone. */
    static String newUser(String pwd) throws Exception {
        String phone = freshPhone();
        call("getCode", "phoneNo", phone, "flag", "1");
        call("register", "phoneNo", phone, "password", des(pwd), "checkcode", TestServer.get().lastCode(phone));
        return phone;
    }

    static UserInfo login(String phone, String pwd) throws Exception {
        JSONObject o = call("login", "phoneNo", phone, "password", des(pwd));
        NetworkUtil.saveCookie(AppContext.getInstance(), o.getString("setCookie"));
        UserInfo u = JSON.parseObject(o.getString("userInfo"), UserInfo.class);
        AppContext.getInstance().setUserInfo(u);
        return u;
    }

    /** MainActivity showing its Mine tab. */
    static MainActivity mine() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        TestServer.waitFor(() -> a.findViewById(com.renvoto.guoshantang.R.id.fragmentMine_about) != null);
        return a;
    }

    /** Starts the screen that the activity opened last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
