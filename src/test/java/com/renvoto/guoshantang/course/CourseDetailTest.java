/*
 * Tests the course detail screen against the stub server: its tabs, praise count, contact, share
 * and buy actions, in-place video playback, knowledge points and certificate pictures. `open`
 * builds the screen for one course id and blocks until both the course name and the catalogue have
 * loaded, so each test can act on filled views. Screens started from here are read through `next`,
 * which takes the started intent and checks its target class. Some tests create a logged-in user
 * first, or buy a course first, because playback and buying depend on that state.
 */
package com.renvoto.guoshantang.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.activity.CourseCertificateActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseKonwledgeInfoActivity;
import com.renvoto.guoshantang.app.activity.ImageViewActivity;
import com.renvoto.guoshantang.app.activity.OrderGenerateActivity;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.app.service.DataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.widget.VideoView;

/** J18-J20 and J29: the course detail screen, its tabs, praise, buy, play, knowledge and certificates. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * Returns only once the course name is shown and the catalogue has at least one group, so
     * callers can click items at once.
     */
    static CourseInfoActivity open(String id) throws Exception {
        // Makes sure the stub server exists before the screen starts loading.
        TestServer.get();
        CourseInfoActivity a = Robolectric.buildActivity(CourseInfoActivity.class,
                CourseInfoActivity.createIntent(RuntimeEnvironment.getApplication(), id, null)).setup().get();
        // `catalogue(a)` is checked for null first, because the list is not found before its
        // fragment view exists.
        TestServer.waitFor(() -> ((TextView) a.findViewById(R.id.activityCourseDetail_courseName)).length() > 0
                && catalogue(a) != null && catalogue(a).getExpandableListAdapter().getGroupCount() > 0);
        return a;
    }

    static ExpandableListView catalogue(Activity a) {
        return (ExpandableListView) a.findViewById(R.id.courseCatelogFragment_list);
    }

    /**
     * Takes the next started intent off the queue, so each call sees a different intent. If no
     * screen was started, `i` is null and the call throws.
     */
    static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void tabsPraiseContactAndBuy() throws Exception {
        TestServer.newUserLoggedIn();
        CourseInfoActivity a = open("102");
        // The detail screen's pager is expected to hold four tabs.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());
        TextView zan = (TextView) a.findViewById(R.id.activityCourseDetail_zan);
        // The praise label must hold a plain integer; anything else makes `parseInt` throw.
        int before = Integer.parseInt(zan.getText().toString());
        zan.performClick();
        // Waits for exactly one more, so a count of 12 must become 13.
        TestServer.waitFor(() -> zan.getText().toString().equals(String.valueOf(before + 1)));
        assertTrue(zan.isSelected());
        // Reads `praiseNum` from the record at index 1 of the stub's course table, which the test
        // takes as the one for course 102.
        assertEquals(before + 1, TestServer.get().records("course").getJSONObject(1).getIntValue("praiseNum"));

        a.findViewById(R.id.commonInfoBarLayout_sms).performClick();
        // The SMS button starts an activity whose data is the `smsto:` URI of the contact number.
        assertEquals("smsto:4008000000", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.commonInfoBarLayout_share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        // Buying builds an order and hands it to the order screen as the serializable "order"
        // extra.
        a.findViewById(R.id.commonInfoBarLayout_go).performClick();
        OrderEntity order = (OrderEntity) next(a, OrderGenerateActivity.class).getSerializableExtra("order");
        OrderGoodEntity line = order.getOrderGoodsInfoList().get(0);
        // Goods type 1 is what a course line carries here; the book test expects 3.
        assertEquals(1, line.getGoodsType());
        assertEquals("102", line.getTblCourse().getId());
        // The detail screen finishes itself after starting the order screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void freeVideoPlaysInPlaceAPaidOneLeadsToBuy() throws Exception {
        // Keeps the new user's uuid so that play progress can be looked up for that user.
        String uuid = TestServer.newUserLoggedIn().getUserUuid();
        // The service is created before the course opens; the `played` checks below read the
        // progress the server recorded for this user and video.
        Robolectric.buildService(DataService.class).create();
        CourseInfoActivity a = open("105");
        VideoView video = (VideoView) a.findViewById(R.id.videoView);
        catalogue(a).performItemClick(null, 1, 0);   // chapter 1, video 1: free
        assertTrue(video.isPlaying());
        assertEquals(View.VISIBLE, video.getVisibility());
        video.seekTo(10000);
        // At 10000 ms the position is recorded, and the test waits until the server holds exactly
        // that value.
        TestServer.waitFor(() -> SearchAndVideoTest.played(uuid, "7180") == 10000);
        video.seekTo(25000);   // under 30 s past the last record: not sent, but the end of the video is
        video.completePlayback();
        // Completion sends the final position, 25000, even though the seek alone did not.
        TestServer.waitFor(() -> SearchAndVideoTest.played(uuid, "7180") == 25000);
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
        // When playback ends, the video view is hidden and the play button is shown again.
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.activityCourseDetail_play).getVisibility());
        catalogue(a).performItemClick(null, 2, 0);   // chapter 1, video 2: paid, not bought
        assertEquals(a.getString(R.string.no_pay_for_course), ShadowToast.getTextOfLatestToast());
        // The paid video also starts the order screen; `next` checks that its target is
        // `OrderGenerateActivity`.
        next(a, OrderGenerateActivity.class);
    }

    @Test
    public void aBoughtCoursePlaysItsPaidVideos() throws Exception {
        TestServer.newUserLoggedIn();
        Users.buyCourse("106");
        CourseInfoActivity a = open("106");
        // For a course already bought, the buy button is disabled.
        assertTrue(!a.findViewById(R.id.commonInfoBarLayout_go).isEnabled());
        catalogue(a).performItemClick(null, 2, 0);
        assertTrue(((VideoView) a.findViewById(R.id.videoView)).isPlaying());
        // No screen was started, which shows the paid video did not lead to buying.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void knowledgePointAndCertificatePictures() throws Exception {
        // Runs without a logged-in user; knowledge points and certificates are opened without one.
        CourseInfoActivity a = open("101");
        ((AdapterView<?>) a.findViewById(R.id.courseKonwledgePointFragment_list)).performItemClick(null, 0, 0);
        // The started intent is used to build the knowledge screen, so it gets exactly the extras
        // the detail screen sent.
        Activity kn = Robolectric.buildActivity(CourseKonwledgeInfoActivity.class, next(a, CourseKonwledgeInfoActivity.class)).setup().get();
        WebView web = (WebView) kn.findViewById(R.id.activityCourseKonwledgeDetail_contentTv);
        // The knowledge page loads a URL ending in the point's id and a type of 2.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("knowledge?id=601&type=2"));

        a.findViewById(R.id.activityCourseDetail_certificate).performClick();
        Activity cert = Robolectric.buildActivity(CourseCertificateActivity.class, next(a, CourseCertificateActivity.class)).setup().get();
        // Runs the main-looper work due within one second before waiting on the grid, since the
        // refresh starts from the looper.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdapterView<?> grid = (AdapterView<?>) ((com.handmark.pulltorefresh.library.PullToRefreshGridView)
                cert.findViewById(android.R.id.list)).getRefreshableView();
        TestServer.waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Activity viewer = Robolectric.buildActivity(ImageViewActivity.class, next(cert, ImageViewActivity.class)).setup().get();
        // The viewer opened on the first picture shows its position over the total, for example
        // "1/3" for three pictures.
        assertEquals("1/" + grid.getAdapter().getCount(), ((TextView) viewer.findViewById(R.id.activityImageView_indicator)).getText().toString());
    }
}
