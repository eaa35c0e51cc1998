package com.renvoto.guoshantang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.HttpSender;
import com.renvoto.guoshantang.http.ResultCodes;
import com.renvoto.guoshantang.util.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import stubserver.StubServer;

/** HttpSender's transport codes and the business codes ResultHandler reads, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {

    private static HttpResult call(String method, String... kv) {
        HttpRequestParam p = new HttpRequestParam();
        p.add("methodname", "wzAppInterface/" + method);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i].equals("file")) p.addFile(kv[i + 1]);
            else p.add(kv[i], kv[i + 1]);
        }
        return ApiRequest.request(RuntimeEnvironment.getApplication(), DeviceInfo.serverUrl, p, null);
    }

    @Test
    public void multipartPostWithCookieAndBusinessCodes() throws Exception {
        StubServer server = TestServer.get();
        Context ctx = RuntimeEnvironment.getApplication();
        String phone = TestServer.freshPhone();
        NetworkUtil.saveCookie(ctx, "");
        HttpResult noLogin = call("editUserInfo", "realName", "x");
        assertEquals(ResultCodes.LOGIN_TIMEOUT, noLogin.business_resultcode);
        assertEquals("\u767b\u5f55\u5df2\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u767b\u9646",
                ResultCodes.getErrorMessage(noLogin.resultcode, noLogin.business_resultcode, null));
        assertEquals(ResultCodes.BUSINESS_FAILED, call("login", "phoneNo", phone, "password", "bad").business_resultcode);

        HttpResult login = call("login", "loginType", "1", "phoneNo", phone);
        assertEquals(ResultCodes.BUSINESS_OK, login.business_resultcode);
        NetworkUtil.saveCookie(ctx, JSON.parseObject(login.result).getString("setCookie"));
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        HttpResult edit = call("editUserInfo", "realName", "Ann B&C", "file", photo.getPath());
        assertEquals(200, edit.resultcode);
        assertEquals(1, edit.business_resultcode);
        JSONObject user = (JSONObject) server.records("user").stream()
                .filter(u -> phone.equals(((JSONObject) u).getString("phoneNo"))).findFirst().get();
        assertEquals("Ann B&C", user.getString("realName"));
        assertTrue(user.getString("headPic").startsWith("upload/"));
    }

    @Test
    public void transportCodes() throws Exception {
        TestServer.get();
        HttpRequestParam p = new HttpRequestParam();
        p.add("methodname", "x");
        assertEquals(ResultCodes.SERVER_ERROR, HttpSender.create().post(DeviceInfo.serverUrl + "no-such-page", p, null, "").resultcode);
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertEquals(ResultCodes.CONNECT_ERROR, HttpSender.create().post("http://127.0.0.1:" + port + "/", p, null, "").resultcode);
        try (ServerSocket silent = new ServerSocket(0)) {   // accepts the connection, never answers
            HttpResult r = HttpSender.create().post("http://127.0.0.1:" + silent.getLocalPort() + "/", p, null, "");
            assertEquals(ResultCodes.CLIENT_TIMEOUT, r.resultcode);
        }
    }
}
