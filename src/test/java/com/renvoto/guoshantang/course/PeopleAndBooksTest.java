/*
 * Tests the teacher, institution, book and certificate screens against the stub server. `start`
 * builds any screen from an intent and lets delayed looper work run, so loading has begun before a
 * test waits on it. `openCourseFrom` is shared by the teacher and institution tests. It waits for
 * a list to fill, clicks its first row and checks that the course screen is started. The bookshelf
 * test hosts the fragment in a bare `FragmentActivity` and triggers its refresh directly.
 */
package com.renvoto.guoshantang.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.InstitutionDetailActivity;
import com.renvoto.guoshantang.app.activity.InstitutionListActivity;
import com.renvoto.guoshantang.app.activity.MyCertificateActivity;
import com.renvoto.guoshantang.app.activity.OrderGenerateActivity;
import com.renvoto.guoshantang.app.activity.TeacherDetailActivity;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.fragment.BookshelfFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J21-J24 and J27: teacher, institutions, book detail, my certificates. */
@RunWith(RobolectricTestRunner.class)
public class PeopleAndBooksTest {

    /**
     * The screen and its intent are chosen by the caller; the method returns without waiting for
     * any data.
     */
    private static Activity start(Class<? extends Activity> cls, Intent i) throws Exception {
        TestServer.get();
        Activity a = Robolectric.buildActivity(cls, i).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // refresh screens start loading after 300 ms
        return a;
    }

    /**
     * Takes the started intent off the queue while checking it, so a later
     * `getNextStartedActivity` sees only what came after.
     */
    private static void openCourseFrom(Activity a, int listId) throws Exception {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        // Clicking before the adapter has rows would start nothing, so the test waits first.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        assertEquals(CourseInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void teacherDetailShowsTeacherAndOpensACourse() throws Exception {
        Activity a = start(TeacherDetailActivity.class, TeacherDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "201", "王老师"));
        TextView school = (TextView) a.findViewById(R.id.activityTeacherDetail_institutionName);
        // Waits for the institution name to be filled before using the course list or clicking the
        // name.
        TestServer.waitFor(() -> school.length() > 0);
        openCourseFrom(a, R.id.activityTeacherDetail_list);
        // The institution name is clickable and leads to the institution's detail screen.
        school.performClick();
        assertEquals(InstitutionDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void institutionListOpensDetailWhichOpensACourse() throws Exception {
        Activity list = start(InstitutionListActivity.class, new Intent(RuntimeEnvironment.getApplication(), InstitutionListActivity.class));
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshGridView) list.findViewById(android.R.id.list)).getRefreshableView();
        TestServer.waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // The detail screen is built from the intent the list started, so it is tested with the id
        // the list passed.
        Activity detail = start(InstitutionDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // Waits for the header data before using the course list below it.
        TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.activityInstitutionDetail_institutionName)).length() > 0);
        openCourseFrom(detail, R.id.activityInstitutionDetail_list);
    }

    @Test
    public void bookDetailPraiseAndBuy() throws Exception {
        TestServer.newUserLoggedIn();
        Activity a = start(BookInfoActivity.class, BookInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "402", null));
        TextView zan = (TextView) a.findViewById(R.id.activityBookInfo_zan);
        // The content view becomes visible only after the book has loaded, so the praise label is
        // read after that.
        TestServer.waitFor(() -> a.findViewById(R.id.activityBookInfo_content).getVisibility() == View.VISIBLE);
        int before = Integer.parseInt(zan.getText().toString());
        zan.performClick();
        // Waits until the count has risen by one, for example from 5 to 6.
        TestServer.waitFor(() -> zan.getText().toString().equals(String.valueOf(before + 1)));
        a.findViewById(R.id.commonInfoBarLayout_go).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderGenerateActivity.class.getName(), order.getComponent().getClassName());
        // A book line carries goods type 3, where a course line carries 1.
        assertEquals(3, ((OrderEntity) order.getSerializableExtra("order")).getOrderGoodsInfoList().get(0).getGoodsType());
    }

    @Test
    public void bookshelfRowsShowTheirGoods() throws Exception {
        // Starts the stub server before the fragment can issue any request.
        TestServer.get();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookshelfFragment shelf = new BookshelfFragment();
        // `commitNow` attaches the fragment at once, so its view exists for the calls that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shelf).commitNow();
        // Calls the refresh handler directly with a null view, which starts loading the first
        // page.
        shelf.onPullDownToRefresh(null);
        ListView rows = ((PullToRefreshListView) shelf.getView().findViewById(android.R.id.list)).getRefreshableView();
        // The header views are counted as rows, so the test waits for more rows than headers.
        TestServer.waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // The first row after the headers is the first item loaded.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The name of that item is expected to start with 图书.
        assertTrue(((TextView) row.findViewById(R.id.itemCourseRelateRecommend_name)).getText().toString().startsWith("图书"));
    }

    @Test
    public void myCertificatesRefuseAWrongIdCardAndListByARightOne() throws Exception {
        Activity a = start(MyCertificateActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCertificateActivity.class));
        EditText card = (EditText) a.findViewById(R.id.activityMyCertificate_idCardNumEdt);
        AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.activityMyCertificate_idCardNumQueryList);
        // A 14-character number is refused on the spot with the error toast, with no server call
        // to wait for.
        card.setText("11010119900101");
        a.findViewById(R.id.activityMyCertificate_idCardNumQuery).performClick();
        assertEquals(a.getString(R.string.error_idCardNum), ShadowToast.getTextOfLatestToast());
        // An 18-character number passes the check, and the query goes to the server.
        card.setText("110101199001011234");
        a.findViewById(R.id.activityMyCertificate_idCardNumQuery).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        // The first result row must show a non-empty certificate number.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.itemMyCertificate_certificateNum)).getText().length() > 0);
    }
}
