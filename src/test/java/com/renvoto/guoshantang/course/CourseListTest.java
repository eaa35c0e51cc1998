/*
 * Tests the paged course lists. `open` builds `CourseListActivity` from a given intent and lets
 * its delayed first refresh run. It then waits until a course row has loaded below the header row.
 * One test pages past the end of a keyword list and opens a course from it; the other checks that
 * "my courses" lists only what the logged-in user bought.
 */
package com.renvoto.guoshantang.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J15 and J16: the paged course lists. */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    /**
     * Returns once the first page has loaded, so callers can read the adapter counts at once.
     */
    private static CourseListActivity open(Intent i) throws Exception {
        TestServer.get();
        CourseListActivity a = Robolectric.buildActivity(CourseListActivity.class, i).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the first refresh starts after 300 ms
        // The pull-to-refresh wrapper is not itself the list; rows are read from its refreshable
        // `ListView`.
        ListView list = ((PullToRefreshListView) a.findViewById(android.R.id.list)).getRefreshableView();
        TestServer.waitFor(() -> list.getAdapter().getCount() > 1);   // the header row, then courses
        return a;
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void homeKeyListPagesToItsEndAndOpensACourse() throws Exception {
        CourseListActivity a = open(CourseListActivity.newIntent(RuntimeEnvironment.getApplication(), "PARENTC", "家长课程"));
        PullToRefreshListView refresh = (PullToRefreshListView) a.findViewById(android.R.id.list);
        ListView list = refresh.getRefreshableView();
        // The row count after the first page, used to show that the empty second page adds
        // nothing.
        int shown = list.getAdapter().getCount();
        // Row 1 is the first course, since row 0 is the header; its info text is expected to end
        // with 课程简介.
        assertTrue(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.itemHomeNs_info)).getText().toString().endsWith("课程简介"));
        refresh.pullToRefresh(true);   // page 2 is empty: the last page is told
        String last = a.getString(R.string.already_last_page);
        // Waits for both the last-page toast and the end of refreshing, so the count check below
        // sees the finished state.
        TestServer.waitFor(() -> last.equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
        assertEquals(shown, list.getAdapter().getCount());
        // Position 1 and id 1 select the first course row, skipping the header.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        // The course screen is started with a non-empty `courseId` extra.
        assertTrue(next.getStringExtra("courseId").length() > 0);
    }

    @Test
    public void myCoursesListsWhatTheUserBought() throws Exception {
        TestServer.newUserLoggedIn();
        // The course is bought before the list opens, so the first load already includes it.
        Users.buyCourse("103");
        CourseListActivity a = open(CourseListActivity.newMyCoursesIntent(RuntimeEnvironment.getApplication(), "我的课程"));
        ListView list = ((PullToRefreshListView) a.findViewById(android.R.id.list)).getRefreshableView();
        // The count is 2: the header plus the one bought course.
        assertEquals(2, list.getAdapter().getCount());
    }
}
