/*
 * Checks two play-record rules under Robolectric. The first feeds one PlayRecordBroadcaster a
 * sequence of progress calls and counts the intents the shadow application captured. The second
 * sends eight records through a PlayRecordUploader built on a DataService, then polls the stub
 * server until all eight are stored for a fresh logged-in user.
 */
package com.renvoto.guoshantang.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.bean.PlayRecord;
import com.renvoto.guoshantang.app.service.DataService;
import com.renvoto.guoshantang.app.task.PlayRecordBroadcaster;
import com.renvoto.guoshantang.app.task.PlayRecordUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The play-record rules: when the broadcaster sends, and the uploader under many records at once. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds a record owned by user "u"; the upload test replaces that id with a real user's uuid
     * so the stored rows can be matched to that user.
     */
    private static PlayRecord record(String video, int time) {
        PlayRecord r = new PlayRecord();
        r.setUserId("u");
        r.setCourseVideoId(video);
        r.setPlayTime(time);
        return r;
    }

    @Test
    public void broadcasterSendsFirstNewVideoCompletionAndSteps() {
        PlayRecordBroadcaster b = new PlayRecordBroadcaster(RuntimeEnvironment.getApplication());
        b.onPlayProgress(false, record("1", 10000));    // first: sent
        b.onPlayProgress(false, record("1", 40000));    // exactly 30 s later: not sent
        b.onPlayProgress(false, record("1", 40001));    // more than 30 s: sent
        b.onPlayProgress(false, record("1", 20000));    // seeking back: not sent
        b.onPlayProgress(true, record("1", 20000));     // completion: sent
        b.onPlayProgress(false, record("2", 1));        // another video: sent
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Calls one, three, five and six broadcast, which gives four intents.
        assertEquals(4, sent.size());
        // Index 1 is the second intent sent, the 40001 ms step: 40000 − 10000 = 30000 did not pass
        // the threshold, but 40001 − 10000 = 30001 did.
        assertEquals(40001, ((PlayRecord) sent.get(1).getSerializableExtra("obj")).getPlayTime());
    }

    @Test
    public void manyRecordsAtOnceAreAllUploaded() throws Exception {
        String uuid = TestServer.newUserLoggedIn().getUserUuid();
        PlayRecordUploader up = new PlayRecordUploader(Robolectric.buildService(DataService.class).get());
        String[] videos = {"7100", "7101", "7110", "7111", "7120", "7121", "7130", "7131"};
        for (String v : videos) {
            PlayRecord r = record(v, 5);
            r.setUserId(uuid);
            up.upload(r);
        }
        // The server is read while the uploads are still in progress, so the count is polled until
        // it reaches eight rather than asserted once.
        TestServer.waitFor(() -> mine(uuid) == videos.length);
    }

    private static int mine(String uuid) {
        int n = 0;
        for (Object o : TestServer.get().records("playRecord")) if (uuid.equals(((JSONObject) o).getString("userUuid"))) n++;
        return n;
    }
}
