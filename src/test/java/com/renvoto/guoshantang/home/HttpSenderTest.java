/*
 * Checks the result codes HttpSender.post reports for an HTTP error page, for a refused connection
 * and for a server that never answers.
 */
package com.renvoto.guoshantang.home;

import static org.junit.Assert.assertEquals;

import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.http.HttpRequestParam;
import com.renvoto.guoshantang.http.HttpResult;
import com.renvoto.guoshantang.http.HttpSender;
import com.renvoto.guoshantang.http.ResultCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** HttpSender's transport codes, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {

    @Test
    public void transportCodes() throws Exception {
        TestServer.get();
        HttpRequestParam p = new HttpRequestParam();
        p.add("methodname", "x");
        // A path the stub server does not serve must map to SERVER_ERROR, not to a transport
        // failure.
        assertEquals(ResultCodes.SERVER_ERROR, HttpSender.create().post(DeviceInfo.serverUrl + "no-such-page", p, null, "").resultcode);
        int port;
        // The port is taken and released, so nothing listens on it and the post must report
        // CONNECT_ERROR.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        assertEquals(ResultCodes.CONNECT_ERROR, HttpSender.create().post("http://127.0.0.1:" + port + "/", p, null, "").resultcode);
        // The socket stays open and listening, so the connection completes through the backlog and
        // the post ends only by its own timeout; this test lasts that long.
        try (ServerSocket silent = new ServerSocket(0)) {   // accepts the connection, never answers
            HttpResult r = HttpSender.create().post("http://127.0.0.1:" + silent.getLocalPort() + "/", p, null, "");
            assertEquals(ResultCodes.CLIENT_TIMEOUT, r.resultcode);
        }
    }
}
