/*
 * Creates a type-1 order for the course through the server API and marks it paid, so that a test
 * starts with the course already bought.
 */
package com.renvoto.guoshantang.course;

import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.TestServer;

/** Set-up through the server: a paid course order. */
final class Users {
    static void buyCourse(String courseId) {
        JSONObject o = TestServer.call("generateOrder", "type", "1", "goodsId", courseId, "quantity", "1");
        TestServer.get().markPaid(o.getJSONObject("orderInfo").getString("id"));
    }
}
