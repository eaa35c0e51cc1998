/*
 * Drives the search, video and deep-link screens against the stub server. Each test builds its
 * activity with Robolectric and acts on its views. It then polls with TestServer.waitFor, because
 * the screens load in the background. The video test reads play records back from the server's
 * playRecord store, and the link test reads the intents MainActivity started.
 */
package com.renvoto.guoshantang.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.activity.SearchActivity;
import com.renvoto.guoshantang.app.activity.VideoPlayActivity;
import com.renvoto.guoshantang.app.service.DataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.widget.VideoView;

/** J17 search, J25 video play, J26 play records, and J1's link opening a course. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndVideoTest {

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void searchShowsHotListThenMatchesOrTheEmptyPrompt() throws Exception {
        // Called only so the stub server is available before the screen sends its first request;
        // the returned object is not used.
        TestServer.get();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.activitySearch_list);
        TextView info = (TextView) a.findViewById(R.id.activitySearch_info);
        // On opening with no query, the list fills with hot courses and the info line shows the
        // hot-course heading.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(a.getString(R.string.search_hot_course), info.getText().toString());
        EditText edit = (EditText) a.findViewById(R.id.searchlayout_edt);
        edit.setText("没有这样的课");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View prompt = a.findViewById(R.id.promptLayout);
        // A query with no match must show the prompt and also leave the list empty, rather than
        // keep the hot courses in it.
        TestServer.waitFor(() -> prompt.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0);
        edit.setText("父母");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        // The info line is the search_result format filled with the adapter's count, so it must
        // agree with the number of rows shown.
        assertEquals(String.format(a.getString(R.string.search_result), list.getAdapter().getCount()), info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());
        // The prompt that the empty search made visible is hidden again once results arrive.
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void videoPlaysRecordsProgressThroughDataServiceAndBackCloses() throws Exception {
        String uuid = TestServer.newUserLoggedIn().getUserUuid();
        // Created so the player's progress has a running DataService to reach the server through.
        Robolectric.buildService(DataService.class).create();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("url", "media/v105_0_0.mp4").putExtra("id", "7100");
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, i).setup().get();
        VideoView video = (VideoView) a.findViewById(R.id.videoView);
        // Idling one second covers the delayed start, so the player is already playing when
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // playback starts 100 ms after opening
        assertTrue(video.isPlaying());
        video.seekTo(45000);
        // Seeking alone must lead to a stored record of 45000 ms for this user and for video 7100,
        // the id passed as the "id" extra.
        TestServer.waitFor(() -> played(uuid, "7100") == 45000);
        a.findViewById(R.id.activityVideoPlay_back).performClick();
        TestServer.waitFor(a::isFinishing);
    }

    /**
     * Returns the playTime of the first stored record that matches both user and video, or -1
     * while none exists, which keeps the wait above polling.
     */
    static int played(String uuid, String video) {
        for (Object o : TestServer.get().records("playRecord")) {
            JSONObject p = (JSONObject) o;
            if (uuid.equals(p.getString("userUuid")) && video.equals(p.getString("videoId"))) return p.getIntValue("playTime");
        }
        return -1;
    }

    @Test
    public void aPlayerErrorIsToldAndClosesTheScreen() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("url", "media/x.mp4");
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, i).setup().get();
        ((VideoView) a.findViewById(R.id.videoView)).failPlayback(1, 0);
        // Forcing the player's error path with what=1 and extra=0 must toast video_play_error and
        // finish the screen at once, with no looper run in between.
        assertEquals(a.getString(R.string.video_play_error), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkParametersOpenTheCourseAfterTheMainScreen() throws Exception {
        TestServer.get();
        HashMap<String, String> p = new HashMap<>();
        p.put("id", "102");
        p.put("type", "1");
        p.put("code", "u-1");
        // The link parameters are put on AppContext before MainActivity is built, so the main
        // screen finds them during setup.
        AppContext.getInstance().setExtraParams(p);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // MainActivity may start other screens first, so started intents are popped until one
        // targets CourseInfoActivity.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !CourseInfoActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("102", next.getStringExtra("courseId"));
        // courseId comes from the "id" parameter, and code is passed on unchanged.
        assertEquals("u-1", next.getStringExtra("code"));
    }
}
