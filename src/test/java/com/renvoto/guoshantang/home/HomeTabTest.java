/*
 * Tests the Home tab inside MainActivity against the stub server. It checks that banners, menu,
 * teacher, institution and course lists fill from server data and that each opens the right
 * screen. It also checks that the banner carousel stops once the activity is destroyed, and that a
 * failed first load toasts while a pull-down retries. Helpers open the screen, flatten view text
 * for contains checks, and pop started intents with a class check.
 */
package com.renvoto.guoshantang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseListActivity;
import com.renvoto.guoshantang.app.activity.InstitutionDetailActivity;
import com.renvoto.guoshantang.app.activity.InstitutionListActivity;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.activity.TeacherDetailActivity;
import com.renvoto.guoshantang.app.adapter.HomeVpAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** J14: the Home tab as MainActivity hosts it, filled from indexData, each item opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static Activity openHome() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling one second, past that delay, means openHome returns with the first request
        // already sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the tab starts its first load after 500 ms
        return main;
    }

    /**
     * Joins the text of every TextView under v, depth first and each followed by "|", so a whole
     * section can be checked with contains; other leaf views add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Pops the earliest unread started intent and fails unless it targets expected, so every click
     * that starts a screen must be consumed in order.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Clicks the row at pos, passing pos as the id too; getChildAt counts only attached children,
     * so pos must be on screen counting from the top.
     */
    private static void clickItem(Activity a, int listId, int pos) {
        AdapterView<?> list = a.findViewById(listId);
        list.performItemClick(list.getChildAt(pos), pos, pos);
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void homeShowsServerDataAndEachItemOpensItsScreen() throws Exception {
        TestServer.get();
        Activity a = openHome();
        // The menu grid's text is the sign that indexData has been bound; the extra idle then runs
        // any work posted while binding.
        TestServer.waitFor(() -> texts(a.findViewById(R.id.home_smallmenu_gv)).contains("家庭教育"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((ViewPager) a.findViewById(R.id.home_viewpager)).getAdapter().getCount());
        // The indicator's first child holds one dot per banner, so its three children match the
        // three pages.
        assertEquals(3, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.home_indicator)).getChildAt(0)).getChildCount());
        assertTrue(texts(a.findViewById(R.id.home_teacherList)).contains("王老师"));
        assertTrue(texts(a.findViewById(R.id.home_hotInstitution)).contains("明德教育学院"));
        assertTrue(texts(a.findViewById(R.id.home_nsList)).contains("家校共育实务"));
        assertTrue(((AdapterView<?>) a.findViewById(R.id.home_recommendCourseList)).getCount() > 0);

        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.home_smallmenu_gv)).getChildAt(0)).getChildAt(1).performClick();
        // The second child of the menu grid's first cell opens the course list with id "2"; the
        // fixed parent-course button opens it with "PARENTC".
        assertEquals("2", next(a, CourseListActivity.class).getStringExtra("id"));
        a.findViewById(R.id.main_menu_parentcourses).performClick();
        assertEquals("PARENTC", next(a, CourseListActivity.class).getStringExtra("id"));
        a.findViewById(R.id.home_hotInstitutionMore).performClick();
        next(a, InstitutionListActivity.class);
        clickItem(a, R.id.home_teacherList, 0);
        next(a, TeacherDetailActivity.class);
        clickItem(a, R.id.home_hotInstitution, 0);
        next(a, InstitutionDetailActivity.class);
        clickItem(a, R.id.home_nsList, 0);
        next(a, CourseInfoActivity.class);
        clickItem(a, R.id.home_recommendCourseList, 0);
        next(a, CourseInfoActivity.class);
        ViewPager pager = a.findViewById(R.id.home_viewpager);
        Set<String> opened = new HashSet<>();
        // Only pages the pager has created are its children; between them, clicks must open both a
        // course screen and a book screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(opened.contains(CourseInfoActivity.class.getName()) && opened.contains(BookInfoActivity.class.getName()));

        TabHost tabs = a.findViewById(android.R.id.tabhost);   // away to 面诊 and back: the same view, still full
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // assertSame shows the Home view is kept across tab changes instead of rebuilt, and the
        // checks after it show the view still holds its data.
        assertSame(pager, a.findViewById(R.id.home_viewpager));
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(texts(a.findViewById(R.id.home_teacherList)).contains("王老师"));
        assertTrue(texts(a.findViewById(R.id.home_nsList)).contains("家校共育实务"));
        assertTrue(((AdapterView<?>) a.findViewById(R.id.home_recommendCourseList)).getCount() > 0);

        HomeVpAdapter banners = (HomeVpAdapter) pager.getAdapter();   // the same banners again while the pages are shown
        // Setting a copy of the same banner list while pages are attached, then paging to 2 and
        // back, must leave the pager's children consistent with its adapter.
        banners.setData(new ArrayList<>(banners.getData()));
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals(2, pager.getChildCount());   // pages 0 and 1, the pages left behind taken out
    }

    @Test
    public void bannerCarouselStopsWithTheScreen() throws Exception {
        TestServer.get();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.home_viewpager);
        TestServer.waitFor(() -> pager.getAdapter().getCount() == 3);
        // The activity goes through pause, stop and destroy; the page read right after is the one
        // the carousel must not move past.
        c.pause().stop().destroy();
        int page = pager.getCurrentItem();
        // Real time is slept past one period and then the looper is drained, so a turn that was
        // still scheduled would run before the check.
        Thread.sleep(3500);   // the carousel turns every 3 s
        ShadowLooper.idleMainLooper();
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void serverDownShowsFailureAndPullToRefreshRetries() throws Exception {
        TestServer.get();
        String url = DeviceInfo.serverUrl;
        // Opening and closing a ServerSocket on port 0 gives a port nothing listens on, so the
        // home request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            DeviceInfo.serverUrl = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        Activity a;
        try {
            a = openHome();
            // The toast is awaited before the URL is restored, so the first load has certainly
            // used the dead address.
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Restored in finally so that the retry below, and later tests, reach the stub server
            // whatever happens above.
            DeviceInfo.serverUrl = url;
        }
        // The failed load must toast exactly this text, and no banners may be bound.
        assertEquals("\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) a.findViewById(R.id.home_viewpager)).getAdapter().getCount());
        View scroll = a.findViewById(R.id.home_scroll);   // the user pulls the page down
        long t = SystemClock.uptimeMillis();
        // A drag from y=50 to y=600 at x=100, with every event stamped at the same time, pulls the
        // scroll view 550 px down to start a refresh.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        // The retry runs with the restored URL, so three banners must arrive.
        TestServer.waitFor(() -> ((ViewPager) a.findViewById(R.id.home_viewpager)).getAdapter().getCount() == 3);
    }
}
