package com.renvoto.guoshantang.course;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.http.ApiRequest;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.util.NetworkUtil;

/** Set-up through the server: a fresh logged-in user, and a paid course order. */
final class Users {
    private static long seq = System.nanoTime() % 100000000L;

    static JSONObject call(String method, String... kv) {
        HttpRequestParam p = new HttpRequestParam();
        p.add("methodname", "wzAppInterface/" + method);
        for (int i = 0; i < kv.length; i += 2) p.add(kv[i], kv[i + 1]);
        return JSON.parseObject(ApiRequest.request(AppContext.getInstance(), DeviceInfo.serverUrl, p, null, r -> { }).result);
    }

    static UserInfo login() throws Exception {
        TestServer.get();
        String phone = "136" + String.format("%08d", ++seq % 100000000L), pwd = "pw123456";
        call("getCode", "phoneNo", phone, "flag", "1");
        call("register", "phoneNo", phone, "password", pwd, "checkcode", TestServer.get().lastCode(phone));
        JSONObject o = call("login", "phoneNo", phone, "password", pwd);
        NetworkUtil.saveCookie(AppContext.getInstance(), o.getString("setCookie"));
        UserInfo u = JSON.parseObject(o.getString("userInfo"), UserInfo.class);
        AppContext.getInstance().setUserInfo(u);
        return u;
    }

    static void buyCourse(String courseId) {
        JSONObject o = call("generateOrder", "type", "1", "goodsId", courseId, "quantity", "1");
        TestServer.get().markPaid(o.getJSONObject("orderInfo").getString("id"));
    }
}
