/*
 * Covers ordering and after-sale flows end to end under Robolectric against the shared stub
 * server. Each test logs in a new user and seeds server records through call and the server's
 * helpers. It then drives real activities by clicks and checks both the screens and the rows the
 * server stored. Screens started for a result are built with follow, and their results are handed
 * back by hand with result, so the request intent must be peeked before follow pops it. waitUntil
 * stands in for fixed sleeps, advancing the main looper while background requests finish.
 */
package com.renvoto.guoshantang.order;

import static com.renvoto.guoshantang.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.b;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.*;
import com.renvoto.guoshantang.app.bean.AddressBean;
import com.renvoto.guoshantang.app.bean.OrderEntity;
import com.renvoto.guoshantang.app.bean.UserInfo;
import com.renvoto.guoshantang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zbar.lib.CaptureCouponActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** J30-J37: ordering, paying, my orders, refund, parcel, addresses and the coupon mall. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Created with each test instance, so the stub server is running before any test body runs.
     */
    private final StubServer server = TestServer.get();
    /**
     * Set by login; address, mine and every step that reads the user's uuid need login to run
     * first.
     */
    private UserInfo user;

    private void login() {
        user = TestServer.newUserLoggedIn();
    }

    private JSONObject address(String name) {
        // Creates an address through operateAddress with type "1", owned by the current user, and
        // returns the address object from the reply.
        return call("operateAddress", "type", "1", "owneruuid", user.getUserUuid(), "provinceCode", "440000", "provinceName", "广东省",
                "cityCode", "440300", "cityName", "深圳市", "sectionCode", "440305", "sectionName", "南山区", "region", "科技园1号",
                "name", name, "telphone", "13800000000").getJSONObject("address");
    }

    private String order(String type, String goodsId, String... extra) {
        // Lays out type, goodsId and quantity=1 as the first six entries and appends extra after
        // them. For example, order("3", "401", "addressId", "9") sends eight entries, so extra
        // must come in key/value pairs.
        String[] kv = new String[6 + extra.length];
        System.arraycopy(new String[]{"type", type, "goodsId", goodsId, "quantity", "1"}, 0, kv, 0, 6);
        System.arraycopy(extra, 0, kv, 6, extra.length);
        return call("generateOrder", kv).getJSONObject("orderInfo").getString("id");
    }

    private String paidBookOrder() {
        // A book order needs an address id; the new order is then marked paid on the server.
        String id = order("3", "401", "addressId", address("张三").getString("id"));
        server.markPaid(id);
        return id;
    }

    private JSONArray mine(String kind) {
        JSONArray out = new JSONArray();
        // Filters on userUuid because the server's stores may hold rows of other users.
        for (Object o : server.records(kind)) if (user.getUserUuid().equals(((JSONObject) o).getString("userUuid"))) out.add(o);
        return out;
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private static void waitUntil(Callable<Boolean> cond) throws Exception {
        // Gives up after 15 s of wall time. Each pass advances the main looper 100 ms, so delayed
        // posts and callbacks from finished requests run, and then sleeps 20 ms for background
        // threads.
        for (long end = System.currentTimeMillis() + 15000; !cond.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Pops the next started intent, fails if it targets another class, and builds and sets up
        // that screen with the same intent and extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Hands the result of the screen that from started last back to from. */
    private static void result(Activity from, Intent request, Activity child) {
        // The request must be the very intent peeked before follow popped it, since the result is
        // matched to that earlier start.
        shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ListView list(View root) {
        // The order tabs wrap their ListView in a PullToRefreshListView; counts on it include
        // header views, which the tests subtract.
        return ((PullToRefreshListView) root.findViewById(android.R.id.list)).getRefreshableView();
    }

    private static <T extends Activity> T open(Activity from, int clickId, Class<T> cls) {
        from.findViewById(clickId).performClick();
        return follow(from, cls);
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void bookOrderWithAddressExpressAndRefusedCouponGoesToPay() throws Exception {
        login();
        user.setDiscount(0.8);
        // The discount must also be on the server's user row, so that row is found, changed and
        // replaced by a remove followed by an add.
        JSONObject me = server.records("user").stream().map(u -> (JSONObject) u).filter(u -> user.getUserUuid().equals(u.getString("userUuid"))).findFirst().get();
        me.put("discount", 0.8);
        server.remove("user", "userUuid", user.getUserUuid());
        server.add("user", me);
        address("张三");
        // Adds a coupon worth 50 under a code built from the user's phone number.
        server.addCoupon("C" + user.getPhoneNo(), 50);
        BookInfoActivity book = Robolectric.buildActivity(BookInfoActivity.class,
                BookInfoActivity.createIntent(AppContext.getInstance(), "401", "book")).setup().get();
        // The book loads asynchronously and the buy button starts nothing until then, so the click
        // is repeated on every pass until a screen has started.
        waitUntil(() -> {
            book.findViewById(R.id.commonInfoBarLayout_go).performClick();
            return shadowOf(book).peekNextStartedActivity() != null;
        });
        OrderGenerateActivity og = follow(book, OrderGenerateActivity.class);
        // 30.4 is one book at 38 with the 0.8 discount; the add button then doubles it to 60.8.
        assertEquals("30.4", text(og, R.id.activityOrderGenerate_totalAmount));
        ListView goods = (ListView) og.findViewById(R.id.activityOrderGenerate_list);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.itemOrderGenerateBook_bookNumAdd).performClick();
        assertEquals("60.8", text(og, R.id.activityOrderGenerate_totalAmount));

        og.findViewById(R.id.activityOrderGenerate_addressLayout).performClick();
        Intent req = shadowOf(og).peekNextStartedActivityForResult().intent;
        AddressListActivity addresses = follow(og, AddressListActivity.class);
        ListView rows = (ListView) addresses.findViewById(R.id.activityAddressList_list);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // performItemClick with a null view still runs the list's listener for row 0, which picks
        // the address and sets the screen's result.
        rows.performItemClick(null, 0, 0);
        result(og, req, addresses);
        assertEquals("张三", text(og, R.id.itemAddress_name));
        og.findViewById(R.id.activityOrderGenerate_expressLayout).performClick();
        // Unlike the address screen, the express screen does not start at once on click, so the
        // test waits for it.
        waitUntil(() -> shadowOf(og).peekNextStartedActivity() != null);
        req = shadowOf(og).peekNextStartedActivityForResult().intent;
        ChooseExpressActivity express = follow(og, ChooseExpressActivity.class);
        ListView ways = (ListView) express.findViewById(R.id.activityChooseExpress_list);
        // There are three express ways; row 1 costs 9.0 and is the one chosen.
        assertEquals(3, ways.getAdapter().getCount());
        assertEquals("9.0", ((TextView) ways.getAdapter().getView(1, null, ways).findViewById(R.id.itemChooseExpress_price)).getText());
        ways.performItemClick(null, 1, 1);
        result(og, req, express);
        assertEquals("中通快递", text(og, R.id.activityOrderGenerate_express));

        ((EditText) og.findViewById(R.id.activityOrderGenerate_couponNum)).setText("C" + user.getPhoneNo());
        // The coupon's value is looked up on the server after the code is typed, hence the wait
        // for 50.0.
        waitUntil(() -> "50.0".equals(text(og, R.id.activityOrderGenerate_couponMoney)));
        og.findViewById(R.id.activityOrderGenerate_commit).performClick();
        // With the 50 coupon applied, commit is refused with this toast.
        assertEquals("已超过优惠券金额，不可支付", toast());
        ((EditText) og.findViewById(R.id.activityOrderGenerate_couponNum)).setText("");
        // Clearing the code resets the coupon amount, shown with two decimals as 0.00.
        waitUntil(() -> "0.00".equals(text(og, R.id.activityOrderGenerate_couponMoney)));
        og.findViewById(R.id.activityOrderGenerate_commit).performClick();
        waitUntil(() -> shadowOf(og).peekNextStartedActivity() != null);
        // The pay screen's intent carries the stored order under "order"; 15.2 matches 2 × 38
        // undiscounted minus the 60.8 total.
        OrderEntity paying = (OrderEntity) shadowOf(og).getNextStartedActivity().getSerializableExtra("order");
        JSONObject stored = mine("order").getJSONObject(0);
        assertEquals(paying.getId(), stored.getString("id"));
        assertEquals(15.2, paying.getPriceDifference(), 0.001);
        assertEquals(2, stored.getJSONArray("orderGoodsInfoList").getJSONObject(0).getIntValue("quantity"));
        assertEquals("张三", stored.getJSONObject("addressInfo").getString("name"));
        // The coupon was cleared, so the order is stored without a couponId.
        assertNull(stored.get("couponId"));
        // The order screen finishes once it has handed over to payment.
        assertTrue(og.isFinishing());
    }

    @Test
    public void scannedCouponCoveringTheTotalIsSentWithTheOrder() throws Exception {
        login();
        server.addCoupon("S" + user.getPhoneNo(), 100);
        // An order for one book 401 at salePrice 38 is built directly, skipping the book screen.
        OrderEntity o = JSON.parseObject("{orderGoodsInfoList:[{goodsType:3,quantity:1,goodsInfo:{id:'401',salePrice:38,isShow:1}}]}", OrderEntity.class);
        OrderGenerateActivity og = Robolectric.buildActivity(OrderGenerateActivity.class,
                new Intent(AppContext.getInstance(), OrderGenerateActivity.class).putExtra("order", o)).setup().get();
        og.setAddress(JSON.parseObject(address("李四").toJSONString(), AddressBean.class));
        ((android.widget.RadioButton) og.findViewById(R.id.rd_pay_unline)).setChecked(true);
        og.findViewById(R.id.activityOrderGenerate_couponScan).performClick();
        Intent req = shadowOf(og).peekNextStartedActivityForResult().intent;
        // nextCode is set before follow builds the scanner screen, so that screen returns this
        // code as its result.
        CaptureCouponActivity.nextCode = "S" + user.getPhoneNo();
        result(og, req, follow(og, CaptureCouponActivity.class));
        // The scanned code is looked up on the server the same way a typed code is.
        waitUntil(() -> "100.0".equals(text(og, R.id.activityOrderGenerate_couponMoney)));
        // With rd_pay_unline checked and the coupon covering the 38 total, commit finishes the
        // screen with the success toast.
        og.findViewById(R.id.activityOrderGenerate_commit).performClick();
        waitUntil(og::isFinishing);
        assertEquals("支付成功", toast());
        JSONObject stored = mine("order").getJSONObject(0);
        assertEquals("S" + user.getPhoneNo(), stored.getString("couponId"));
        // The stored order keeps the scanned code and has state 1, as opposed to the 0 that an
        // unpaid order keeps in the WeChat test.
        assertEquals(1, stored.getIntValue("state"));
    }

    @Test
    public void courseOrderOpensAndIsPaidWithWeChat() throws Exception {
        login();
        CourseInfoActivity course = Robolectric.buildActivity(CourseInfoActivity.class,
                CourseInfoActivity.createIntent(AppContext.getInstance(), "103", "course")).setup().get();
        waitUntil(() -> {
            course.findViewById(R.id.commonInfoBarLayout_go).performClick();
            return shadowOf(course).peekNextStartedActivity() != null;
        });
        OrderGenerateActivity og = follow(course, OrderGenerateActivity.class);
        // Course 103 costs 199.0 and needs no address, so the address row is hidden.
        assertEquals("199.0", text(og, R.id.activityOrderGenerate_totalAmount));
        assertEquals(View.GONE, og.findViewById(R.id.activityOrderGenerate_addressLayout).getVisibility());
        og.findViewById(R.id.activityOrderGenerate_commit).performClick();
        waitUntil(() -> shadowOf(og).peekNextStartedActivity() != null);
        OrderPayActivity pay = follow(og, OrderPayActivity.class);
        String id = ((OrderEntity) pay.getIntent().getSerializableExtra("order")).getId();
        assertEquals("199.0", text(pay, R.id.activityOrderPay_totalAmount));

        pay.findViewById(R.id.activityOrderPay_commit).performClick();
        // The wait ends once a PayReq has been sent and the newest wxPrepay record belongs to this
        // order; that record's prepay_id must be the one the PayReq carries.
        waitUntil(() -> WXAPIFactory.lastRequest() instanceof PayReq && id.equals(lastPrepay().getString("out_trade_no")));
        assertEquals(lastPrepay().getString("prepay_id"), ((PayReq) WXAPIFactory.lastRequest()).prepayId);
        // The first entry activity, with no outcome set, reports failure: the pay screen stays
        // open and the order stays in state 0.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        waitUntil(() -> "支付失败".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, mine("order").getJSONObject(0).getIntValue("state"));

        // Once the order is marked paid on the server and outcome 0 is set, the next entry
        // activity must close the pay screen with RESULT_OK.
        server.markPaid(id);
        WXAPIFactory.setNextPayOutcome(0);
        Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    private JSONObject lastPrepay() {
        // Returns an empty object when nothing is stored, so the wait condition reads a null
        // out_trade_no instead of failing on an empty array.
        JSONArray all = server.records("wxPrepay");
        return all.isEmpty() ? new JSONObject() : all.getJSONObject(all.size() - 1);
    }

    @Test
    public void alipayResultCodes() throws Exception {
        login();
        OrderEntity o = new OrderEntity();
        o.setId(order("1", "102"));
        o.setPrice(49);
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent(AppContext.getInstance(), OrderPayActivity.class).putExtra("order", o)).setup().get();
        ((ListView) pay.findViewById(R.id.activityOrderPay_payWay)).performItemClick(null, 1, 1);
        // The second pay way is picked first; each commit then ends in the status last set through
        // b, and before any is set the toast is "cancelled".
        pay.findViewById(R.id.activityOrderPay_commit).performClick();
        waitUntil(() -> "cancelled".equals(toast()));
        b.setNextResultStatus("8000");
        pay.findViewById(R.id.activityOrderPay_commit).performClick();
        // Status 8000 gives this toast and leaves the screen open; 9000 below finishes it with
        // RESULT_OK.
        waitUntil(() -> "支付结果确认中".equals(toast()));
        assertFalse(pay.isFinishing());
        b.setNextResultStatus("9000");
        pay.findViewById(R.id.activityOrderPay_commit).performClick();
        waitUntil(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    private static MyOrderActivity myOrders(int tab) throws Exception {
        // Builds the orders screen and switches its pager to tab; in these tests tab 0 holds paid
        // orders and tab 1 unpaid ones.
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(tab);
        return a;
    }

    private static View tab(MyOrderActivity a, int tab) {
        // Finds the page fragment by the tag format FragmentPagerAdapter uses, "android:switcher:"
        // plus pager id and position, so the page must already exist.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_stickynavlayout_viewpager + ":" + tab);
        return f.getView();
    }

    @Test
    public void myOrdersPageMergeAndDelete() throws Exception {
        login();
        // One course order is paid first and is expected to be the only row of the paid tab.
        server.markPaid(order("1", "103"));
        JSONObject me = server.records("user").stream().map(u -> (JSONObject) u).filter(u -> user.getUserUuid().equals(u.getString("userUuid"))).findFirst().get();
        me.put("discount", 0.5);
        server.remove("user", "userUuid", user.getUserUuid());
        server.add("user", me);
        // Eleven unpaid orders, one more than the first page shows.
        for (int i = 0; i < 11; i++) order("1", "102");
        MyOrderActivity a = myOrders(1);
        ListView unpaid = list(tab(a, 1)), paid = list(tab(a, 0));
        waitUntil(() -> unpaid.getAdapter().getCount() - unpaid.getHeaderViewsCount() == 10);
        ((PullToRefreshListView) tab(a, 1).findViewById(android.R.id.list)).pullToRefresh(true);
        // Pulling loads the next page, which takes the count from 10 to 11.
        waitUntil(() -> unpaid.getAdapter().getCount() - unpaid.getHeaderViewsCount() == 11);
        View pay = tab(a, 1).findViewById(R.id.fragmentMyOrder_pay);
        // Pay stays disabled until at least one row is checked.
        assertFalse(pay.isEnabled());
        int h = unpaid.getHeaderViewsCount();
        unpaid.getAdapter().getView(h, null, unpaid).findViewById(R.id.itemMyOrder_checkbox).performClick();
        unpaid.getAdapter().getView(h + 1, null, unpaid).findViewById(R.id.itemMyOrder_checkbox).performClick();
        assertTrue(pay.isEnabled());
        pay.performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        OrderEntity merged = (OrderEntity) shadowOf(a).getNextStartedActivity().getSerializableExtra("order");
        // The two checked orders are paid as one. With a 0.5 discount, the payable price and the
        // amount saved are equal, both 49.0, and no new order is created.
        assertEquals(49.0, merged.getPrice(), 0.001);
        assertEquals(49.0, merged.getPriceDifference(), 0.001);
        assertEquals(11, mine("order").size());

        unpaid.getAdapter().getView(h + 2, null, unpaid).findViewById(R.id.itemMyOrder_delete).performClick();
        // Delete asks for confirmation in a dialog, and the server's order count then drops from
        // 11 to 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.commonDialogBarLayout_ok).performClick();
        waitUntil(() -> mine("order").size() == 10);
        waitUntil(() -> paid.getAdapter().getCount() - paid.getHeaderViewsCount() == 1);
        View row = paid.getAdapter().getView(paid.getHeaderViewsCount(), null, paid);
        assertEquals("已付款", ((TextView) row.findViewById(R.id.itemMyOrder_state)).getText().toString());
        // The single paid order, a course, shows 已付款 with its refund button hidden.
        assertEquals(View.GONE, row.findViewById(R.id.itemMyOrder_refund).getVisibility());
    }

    @Test
    public void refundWithPhoneAndPhoto() throws Exception {
        login();
        String id = paidBookOrder();
        MyOrderActivity a = myOrders(0);
        ListView paid = list(tab(a, 0));
        waitUntil(() -> paid.getAdapter().getCount() > paid.getHeaderViewsCount());
        View row = paid.getAdapter().getView(paid.getHeaderViewsCount(), null, paid);
        // Before any return is submitted, a paid book's row hides the express button; the parcel
        // test shows the button after submitReturn.
        assertEquals(View.GONE, row.findViewById(R.id.itemMyOrder_checkExpress).getVisibility());
        row.findViewById(R.id.itemMyOrder_refund).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commonDialogBarLayout_ok).performClick();
        // Confirming the refund dialog starts RefundApplyActivity for a result, peeked here so it
        // can be handed back later.
        Intent req = shadowOf(a).peekNextStartedActivityForResult().intent;
        RefundApplyActivity refund = follow(a, RefundApplyActivity.class);
        assertEquals("图书1：好父母必修课", text(refund, R.id.activityRefundApply_orderName));
        // The reason dialog's row 2 is stored as 质量问题.
        refund.findViewById(R.id.activityRefundApply_refundReason).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogList_list)).performItemClick(null, 2, 2);
        android.widget.GridView pics = (android.widget.GridView) refund.findViewById(R.id.activityRefundApply_picGv);
        View cell = pics.getAdapter().getView(0, null, pics);
        // Cell 0 starts as the add cell; tapping it opens the image chooser dialog.
        cell.findViewById(R.id.itemRefundApplyImg_img).performClick();
        android.app.Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.chooseImg_album).performClick();
        // The gallery reply carries a 10×10 bitmap under "data"; the screen then starts another
        // activity for a result, which is answered OK with no data.
        Intent gallery = shadowOf(refund).getNextStartedActivityForResult().intent;
        shadowOf(refund).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // There are now two cells, the photo and the add cell.
        assertEquals(2, pics.getAdapter().getCount());
        pics.getAdapter().getView(0, cell, pics).findViewById(R.id.itemRefundApplyImg_img).performClick();   // the add cell, now the photo
        // Tapping a photo cell, unlike the add cell, leaves the chooser closed.
        assertFalse(chooser.isShowing());
        ((EditText) refund.findViewById(R.id.activityRefundApply_tel)).setText("13912345678");
        refund.findViewById(R.id.activityRefundApply_commit).performClick();
        waitUntil(refund::isFinishing);
        // The newest refund row holds the order id, the chosen reason, the typed phone number and
        // one photo.
        JSONObject r = server.records("refund").getJSONObject(server.records("refund").size() - 1);
        assertEquals(id, r.getString("orderId"));
        assertEquals("质量问题", r.getString("reason"));
        assertEquals("13912345678", r.getString("phoneNo"));
        assertEquals(1, r.getIntValue("photoCount"));
        result(a, req, refund);
        // After the result is handed back to the orders screen, the row's state must become 申请退款.
        waitUntil(() -> "申请退款".equals(((TextView) paid.getAdapter().getView(paid.getHeaderViewsCount(), null, paid)
                .findViewById(R.id.itemMyOrder_state)).getText().toString()));
    }

    @Test
    public void refundCameraPhotoSurvivesRecreationIntoCrop() throws Exception {
        // Starts from an empty RefundBean with no login, since only the camera path is exercised.
        org.robolectric.android.controller.ActivityController<RefundApplyActivity> c = Robolectric.buildActivity(RefundApplyActivity.class,
                new Intent().putExtra("data", new com.renvoto.guoshantang.app.bean.RefundBean())).setup();
        android.widget.GridView pics = (android.widget.GridView) c.get().findViewById(R.id.activityRefundApply_picGv);
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.itemRefundApplyImg_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chooseImg_photograph).performClick();
        Intent camera = shadowOf(c.get()).getNextStartedActivity();
        // The activity is recreated between starting the camera and receiving its result, so the
        // output URI has to outlive the first instance.
        RefundApplyActivity a = c.recreate().get();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The screen started on the camera result must get, as its data, the same URI the camera
        // was given as EXTRA_OUTPUT.
        assertEquals(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void trackAParcelFromMyOrders() throws Exception {
        login();
        String id = paidBookOrder();
        // A return submitted through the API makes the express button appear and gives the parcel
        // its steps.
        call("submitReturn", "orderId", id, "reason", "质量问题", "phoneNo", "13912345678");
        MyOrderActivity a = myOrders(0);
        ListView paid = list(tab(a, 0));
        waitUntil(() -> paid.getAdapter().getCount() > paid.getHeaderViewsCount());
        paid.getAdapter().getView(paid.getHeaderViewsCount(), null, paid).findViewById(R.id.itemMyOrder_checkExpress).performClick();
        ExpressDetailActivity detail = follow(a, ExpressDetailActivity.class);
        // The express number is "EX" plus the order id.
        assertEquals("EX" + id, text(detail, R.id.activityExpressDetail_expressNum));
        ListView steps = (ListView) detail.findViewById(R.id.activityExpressDetail_list);
        // There are two tracking steps, and the first reads the return reason.
        waitUntil(() -> steps.getAdapter().getCount() == 2);
        assertEquals("申请退货：质量问题", ((TextView) steps.getAdapter().getView(0, null, steps).findViewById(R.id.itemExpressDetail_info)).getText());
    }

    @Test
    public void addressListFromProfileDeletesOnLongPress() throws Exception {
        login();
        address("张三");
        address("李四");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        AddressListActivity list = open(profile, R.id.activityUserInfo_shippingAddressLayout, AddressListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.activityAddressList_list);
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        // The long-click listener is called directly on row 0, 张三.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.commonDialogBarLayout_ok).performClick();
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals(1, mine("address").size());
        // Only the other address, 李四, is left on the server.
        assertEquals("李四", mine("address").getJSONObject(0).getString("name"));
    }

    @Test
    public void addAndEditAnAddressWithAreaChoice() throws Exception {
        login();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        list.findViewById(R.id.activityAddressList_add).performClick();
        Intent addReq = shadowOf(list).peekNextStartedActivityForResult().intent;
        AddAddressActivity add = follow(list, AddAddressActivity.class);
        add.findViewById(R.id.activityAddAddress_area).performClick();
        Intent req = shadowOf(add).peekNextStartedActivityForResult().intent;
        ChooseAreaActivity area = follow(add, ChooseAreaActivity.class);
        ListView areas = (ListView) area.findViewById(R.id.activityChooseArea_list);
        // The top level has 34 entries. Item 18 leads to a level of 2, and item 1 of that leads to
        // a level whose first entry is 罗湖区.
        assertEquals(34, areas.getAdapter().getCount());
        areas.performItemClick(null, 18, 18);
        waitUntil(() -> areas.getAdapter().getCount() == 2);
        areas.performItemClick(null, 1, 1);
        // The count is 2 at both lower levels, so the first entry's name is what shows the second
        // reload has arrived.
        waitUntil(() -> areas.getAdapter().getCount() == 2 && "罗湖区".equals(((com.renvoto.guoshantang.app.bean.AreaEntity) areas.getAdapter().getItem(0)).getAreaName()));
        areas.performItemClick(null, 1, 1);
        // Item 1 at the third level completes the choice, and the result fills the area as
        // province, city and district joined.
        result(add, req, area);
        assertEquals("广东省深圳市南山区", text(add, R.id.activityAddAddress_area));
        ((EditText) add.findViewById(R.id.activityAddAddress_phone)).setText("13800000000");
        ((EditText) add.findViewById(R.id.activityAddAddress_fullAddress)).setText("科技园1号");
        add.findViewById(R.id.activityAddAddress_commit).performClick();
        // Without an addressee, commit is refused with this toast.
        assertEquals("请填写收货人、电话和所在地区", toast());
        ((EditText) add.findViewById(R.id.activityAddAddress_addressee)).setText("王五");
        add.findViewById(R.id.activityAddAddress_commit).performClick();
        waitUntil(add::isFinishing);
        result(list, addReq, add);
        JSONObject saved = mine("address").getJSONObject(0);
        // sectionCode 440305 shows the chosen district's code was saved.
        assertEquals("440305", saved.getString("sectionCode"));
        assertEquals("王五", saved.getString("name"));

        ListView rows = (ListView) list.findViewById(R.id.activityAddressList_list);
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        // Tapping a row opens AddAddressActivity on that address for editing.
        AddAddressActivity edit = follow(list, AddAddressActivity.class);
        ((EditText) edit.findViewById(R.id.activityAddAddress_addressee)).setText("赵六");
        edit.findViewById(R.id.activityAddAddress_commit).performClick();
        waitUntil(edit::isFinishing);
        // Editing replaces the address: there is still one row, now named 赵六.
        assertEquals(1, mine("address").size());
        assertEquals("赵六", mine("address").getJSONObject(0).getString("name"));
    }

    @Test
    public void couponMallOpensCourseAndBook() throws Exception {
        login();
        CouponMallActivity mall = Robolectric.buildActivity(CouponMallActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) mall.findViewById(R.id.activityCouponMall_gv);
        // The mall has three goods; item 2 opens a book and item 0 opens a course.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        grid.performItemClick(null, 0, 0);
        CourseInfoActivity course = follow(mall, CourseInfoActivity.class);
        waitUntil(() -> {
            course.findViewById(R.id.commonInfoBarLayout_go).performClick();
            return shadowOf(course).peekNextStartedActivity() != null;
        });
        OrderGenerateActivity og = follow(course, OrderGenerateActivity.class);
        // The order screen for this course shows the coupon row.
        assertEquals(View.VISIBLE, og.findViewById(R.id.activityOrderGenerate_couponLayout).getVisibility());
    }
}
