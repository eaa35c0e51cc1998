/*
 * Robolectric tests for the shop tab's goods grid and the goods detail screen, run against the
 * shared stub server. A further test swaps in a local HTTP server whose every answer is an expired
 * session. `mainOnTab` and `next` are package-level helpers that `ConsultTest` uses too. Login is
 * done partway through some tests, so the same screen can be checked both logged out and logged
 * in. `TestServer.settle` runs after each test.
 */
package com.renvoto.guoshantang.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.activity.MyOrderActivity;
import com.renvoto.guoshantang.app.activity.OrderGenerateActivity;
import com.renvoto.guoshantang.app.activity.shappingmall.GoodsDetailActivity;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.OrderGoodEntity;
import com.renvoto.guoshantang.base.ui.BaseActionBarActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** J42 the shop tab's goods grid, J43 the goods detail screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The stub server is read back through `records("goods")` and `records("share")` to see
     * praises and shares land.
     */
    private final StubServer server = TestServer.get();

    /**
     * Builds the main activity, switches its TabHost to `tab`, and advances the main looper by one
     * second so the tab's delayed loading can start.
     */
    static Activity mainOnTab(int tab) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /**
     * Takes the next started activity off the queue, so a second call sees the one after it. With
     * no started activity, `getComponent` fails on null.
     */
    static Class<?> next(Activity a) throws Exception {
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void shopGridPagesAndOpensOrdersOrLogin() throws Exception {
        Activity main = mainOnTab(2);
        GridView grid = main.findViewById(R.id.shappingfg_gv);
        // The first page of the grid holds 10 goods.
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 10);
        // Two columns share the grid width less one spacing gap, and the item image's height is
        // that half-width run through `AppConstants.shrinkForDisplay`.
        assertEquals(AppConstants.shrinkForDisplay((grid.getWidth() - grid.getHorizontalSpacing()) / 2),
                grid.getAdapter().getView(0, null, grid).findViewById(R.id.itemshapping_img).getLayoutParams().height);
        PullToRefreshScrollView scroll = main.findViewById(R.id.shappingfg_scroll);
        // Pulling with true loads the next page (10 → 12). Pulling with false refreshes back to
        // the first page alone (12 → 10).
        scroll.pullToRefresh(true);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 12 && !scroll.isRefreshing());
        scroll.pullToRefresh(false);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 10);

        // The orders button opens the login screen while logged out and the order list once logged
        // in.
        main.findViewById(R.id.shapping_title_rightv).performClick();
        assertEquals(LoginActivity.class, next(main));
        TestServer.newUserLoggedIn();
        main.findViewById(R.id.shapping_title_rightv).performClick();
        assertEquals(MyOrderActivity.class, next(main));

        // Position 1 is the second goods item, which in the stub data is id 402.
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("402", detail.getStringExtra("bookId"));
    }

    @Test
    public void goodsDetailShowsBuysPraisesContactsAndShares() throws Exception {
        // Opens the detail screen for goods 401, the first of the grid's goods. The name is filled
        // asynchronously, so every later check waits for it.
        org.robolectric.android.controller.ActivityController<GoodsDetailActivity> c = Robolectric.buildActivity(GoodsDetailActivity.class,
                GoodsDetailActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), "401", null)).setup();
        Activity a = c.get();
        TextView name = a.findViewById(R.id.activityBookInfo_name);
        TestServer.waitFor(() -> name.getText().length() > 0);
        assertEquals("图书1：好父母必修课", name.getText().toString());
        assertEquals("38.0", ((TextView) a.findViewById(R.id.activityBookInfo_presentPrice)).getText().toString());
        assertEquals("48.0", ((TextView) a.findViewById(R.id.activityBookInfo_originalPrice)).getText().toString());
        assertEquals("好父母必修课 读本简介", ((TextView) a.findViewById(R.id.activityBookInfo_memo_tv)).getText().toString());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.activityBookInfo_courseImg_LL)).getChildCount());
        assertEquals(3, ((ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter().getCount());

        a.findViewById(R.id.commonInfoBarLayout_sms).performClick();
        assertEquals("smsto:4008000001", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.commonInfoBarLayout_callPhone).performClick();
        assertEquals("tel:4008000001", shadowOf(a).getNextStartedActivity().getDataString());

        // Buying while logged out starts an activity for a result with request code 100. The same
        // button, once logged in, starts the order screen directly.
        a.findViewById(R.id.commonInfoBarLayout_go).performClick();
        assertEquals(100, shadowOf(a).getNextStartedActivityForResult().requestCode);
        String uuid = TestServer.newUserLoggedIn().getUserUuid();
        a.findViewById(R.id.commonInfoBarLayout_go).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderGenerateActivity.class.getName(), buy.getComponent().getClassName());
        // The order holds one line: one unit, goods type 3.
        OrderGoodEntity item = ((OrderEntity) buy.getSerializableExtra("order")).getOrderGoodsInfoList().get(0);
        assertEquals(1, item.getQuantity());
        assertEquals(3, item.getGoodsType());

        // The praise count is read before clicking, so the wait looks for exactly one more.
        int praises = server.records("goods").getJSONObject(0).getIntValue("praiseNum");
        a.findViewById(R.id.activityBookInfo_zan).performClick();
        TestServer.waitFor(() -> server.records("goods").getJSONObject(0).getIntValue("praiseNum") == praises + 1);
        c.pause().resume();   // the screen reloads on resume, now as praised
        // The reload after resume is asynchronous, so the click is repeated until the screen
        // answers with the already-praised message.
        TestServer.waitFor(() -> { a.findViewById(R.id.activityBookInfo_zan).performClick();
            return getString(R.string.has_zan).equals(ShadowToast.getTextOfLatestToast()); });

        a.findViewById(R.id.commonInfoBarLayout_share).performClick();
        GridView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialogShare_gv);
        items.performItemClick(null, 1, 1);   // WeChat
        // A share through item 1 is recorded on the server under this test's user.
        TestServer.waitFor(() -> server.records("share").stream().anyMatch(s -> uuid.equals(((com.alibaba.fastjson.JSONObject) s).getString("userUuid"))));
        a.findViewById(R.id.commonInfoBarLayout_share).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogShare_gv)).performItemClick(null, 4, 4);   // QR code
        Dialog qr = ShadowDialog.getLatestDialog();
        qr.findViewById(R.id.dialogQrcode_qrCode).performLongClick();
        // The toast reads "保存至" followed by the path. Stripping the prefix leaves the saved file,
        // which must sit on external storage and not be empty.
        String saved = ShadowToast.getTextOfLatestToast().replace("保存至", "");
        assertTrue(saved.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) && new File(saved).length() > 0);
    }

    @Test
    public void backingOutOfTheLoginThatALoadOpenedDoesNotReopenIt() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers resultcode -9999, the
        // expired-session code.
        HttpServer expired = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);   // a server whose session has expired
        expired.createContext("/", ex -> {
            byte[] body = "{\"resultcode\":-9999,\"resultmessage\":\"登录已超时，请重新登录\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        expired.start();
        String url = DeviceInfo.serverUrl;
        // `serverUrl` is global, so it is restored in finally even if an assertion fails;
        // otherwise later tests would hit a stopped server.
        DeviceInfo.serverUrl = "http://127.0.0.1:" + expired.getAddress().getPort() + "/";
        try {
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            for (Intent detail : new Intent[]{GoodsDetailActivity.newIntent(app, "401", null),   // goods, book and course detail alike
                    BookInfoActivity.createIntent(app, "201", null),
                    CourseInfoActivity.createIntent(app, "101", null)}) {
                // The unchecked cast gives access to `waitDialog`, which all three detail screens
                // share through `BaseActionBarActivity`.
                ActivityController<? extends BaseActionBarActivity> c =
                        Robolectric.buildActivity((Class<? extends BaseActionBarActivity>) Class.forName(detail.getComponent().getClassName()), detail).setup();
                // Loading hits the expired session, and the screen reacts by starting the login
                // screen.
                TestServer.waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
                Intent login = shadowOf(c.get()).getNextStartedActivity();
                assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
                // The activity is paused while the cancelled login result is delivered, then
                // resumed, in the same order a real return from login takes.
                c.pause();
                shadowOf(c.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
                c.resume();
                // Only once the wait dialog has closed has the resumed load finished, so the check
                // for a second login is not made too early.
                TestServer.waitFor(() -> !c.get().waitDialog.isShowing());
                // The class name is the failure message, so a failure names which screen reopened
                // login.
                assertEquals(detail.getComponent().getClassName(), null, shadowOf(c.get()).peekNextStartedActivity());
            }
        } finally {
            DeviceInfo.serverUrl = url;
            expired.stop(0);
        }
    }

    /**
     * Resolves a string resource through the application, because the test class has no context of
     * its own.
     */
    private static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
