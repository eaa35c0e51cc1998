/*
 * Drives the share and withdrawal screens against the stub server from TestServer. Each screen a
 * click opens is rebuilt from the intent the previous screen issued. inviterWithEarnings sets up
 * an inviter whose invitee paid an order and leaves the inviter logged in, which gives the
 * earnings the later tests read. Assertions check both the text the screens show and the requests
 * the server recorded. lastOf narrows those records to the logged-in user's newest one of a kind.
 * Asynchronous loads are awaited through waiting dialogs, view text or list sizes.
 */
package com.renvoto.guoshantang.share;

import static com.renvoto.guoshantang.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.AccountWithdrawalsActivity;
import com.renvoto.guoshantang.app.activity.InvitedListActivity;
import com.renvoto.guoshantang.app.activity.MyShareActivity;
import com.renvoto.guoshantang.app.activity.MyShareIndexActivity;
import com.renvoto.guoshantang.app.activity.WithdrawalsCashActivity;
import com.renvoto.guoshantang.app.activity.WithdrawalsCashRecordListActivity;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J38-J41: share earnings, share index, withdrawal account, withdraw cash and its records. */
@RunWith(RobolectricTestRunner.class)
public class ShareWithdrawTest {
    /**
     * JUnit makes a new test object per test, so this lookup runs once per test; records and
     * markPaid read and change the server's state.
     */
    private final StubServer server = TestServer.get();

    /** A logged-in inviter whose invitee paid 199.0, so the inviter has earned 19.9. */
    private String inviterWithEarnings() {
        // Both users use password pw1, and the buyer is registered with tjrPhone set to the
        // inviter, which links the two.
        String inviter = TestServer.newUser("pw1"), buyer = TestServer.newUser("pw1", "tjrPhone", inviter);
        TestServer.login(buyer, "pw1");
        // Orders one unit of goods 103 as the buyer. markPaid then sets that order paid directly
        // on the server before the inviter logs back in.
        String order = call("generateOrder", "type", "1", "goodsId", "103", "quantity", "1").getJSONObject("orderInfo").getString("id");
        server.markPaid(order);
        TestServer.login(inviter, "pw1");
        // The buyer's name is returned because the invited list shows it as the invitee's phone.
        return buyer;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next activity the from screen started, checks its class, and builds and sets up
     * that activity from the very same intent so its extras carry over. An earlier queued start
     * would be taken first and fail the class check.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * The uuid of whoever is logged in right now, used to filter recorded requests.
     */
    private String user() {
        return AppContext.getInstance().getUserInfo().getUserUuid();
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void shareEarningsAndInvitedUsers() throws Exception {
        String buyer = inviterWithEarnings();
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        // Waits on the invited count because the screen fills in asynchronously. Once it reads 1,
        // money must show 19.9, which is 10% of 199.0, and the list must hold one row.
        TestServer.waitFor(() -> "1".equals(text(share, R.id.activityMyShare_hadInvitedCount)));
        assertEquals("19.9", text(share, R.id.activityMyShare_money));
        assertEquals("累计余额：19.9元", text(share, R.id.mycount_total_numtv));
        assertEquals(1, ((ListView) share.findViewById(R.id.activityMyShare_nssv)).getAdapter().getCount());

        share.findViewById(R.id.activityMyShare_hadInvitedList).performClick();
        InvitedListActivity invited = follow(share, InvitedListActivity.class);
        // Rows sit inside a pull-to-refresh wrapper, so they are read from its refreshable view.
        // Idling the looper for 400 ms lets delayed posts run, and rows are counted beyond the
        // header views.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) invited.findViewById(android.R.id.list)).getRefreshableView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestServer.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The first row after the headers is rendered through the adapter so its bound phone and
        // avatar can be read.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(buyer, ((TextView) row.findViewById(R.id.itemInvited_userPhone)).getText().toString());
        assertNotNull(row.findViewById(R.id.itemInvited_userAvatar));
    }

    private MyShareIndexActivity shareFromIndex() throws Exception {
        MyShareIndexActivity index = Robolectric.buildActivity(MyShareIndexActivity.class).setup().get();
        // The loading dialog must close first. Then the title's right button opens the share
        // dialog, and clicking grid position 1 starts a share.
        TestServer.waitFor(() -> !index.waitDialog.isShowing());
        index.findViewById(R.id.commonTitleLayout_rightBtn).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogShare_gv);
        grid.performItemClick(null, 1, 1);
        return index;
    }

    @Test
    public void shareIndexCountsASuccessfulShare() throws Exception {
        TestServer.newUserLoggedIn();
        MyShareIndexActivity index = shareFromIndex();
        // One successful share raises the count to 1 and the index to 10. The server must record a
        // type 6 share for this user whose url is the server base plus "shareW?id=" and the uuid.
        TestServer.waitFor(() -> "1".equals(text(index, R.id.activityMyShareIndex_shareCount)));
        assertEquals("10", text(index, R.id.activityMyShareIndex_shareIndex));
        JSONObject share = lastOf("share");
        assertEquals(user(), share.getString("userUuid"));
        assertEquals(6, share.getIntValue("type"));
        assertEquals(DeviceInfo.serverUrl + "shareW?id=" + user(), share.getString("url"));
    }

    @Test
    public void failedOrCancelledSharesAreNotCounted() throws Exception {
        TestServer.newUserLoggedIn();
        // The first share is set to fail and the second to be cancelled. After a pause and a final
        // wait, the server's share count for the user must still be 0.
        ShareAction.failNextShare();
        shareFromIndex();
        ShareAction.cancelNextShare();
        shareFromIndex();
        Thread.sleep(300);
        TestServer.waitFor(() -> true);
        assertEquals(0, call("shareNum").getJSONObject("tblShare").getIntValue("nums"));
    }

    /**
     * Scans from the end so the newest matching record wins. Returns null when the current user
     * has none, which tests use to assert that nothing was sent.
     */
    private JSONObject lastOf(String kind) {
        JSONArray all = server.records(kind);
        for (int i = all.size() - 1; i >= 0; i--)
            if (user().equals(all.getJSONObject(i).getString("userUuid"))) return all.getJSONObject(i);
        return null;
    }

    private AccountWithdrawalsActivity accountScreen() throws Exception {
        AccountWithdrawalsActivity a = Robolectric.buildActivity(AccountWithdrawalsActivity.class).setup().get();
        // The screen loads the saved accounts behind a waiting dialog, so tests act only after it
        // closes.
        TestServer.waitFor(() -> !a.waitDialog.isShowing());
        return a;
    }

    private static void save(AccountWithdrawalsActivity a, String account) throws Exception {
        ((EditText) a.findViewById(R.id.activityAccountWithdrawals_account)).setText(account);
        // Commits whatever text was set and waits for the dialog again. The outcome is not checked
        // here; callers check it.
        a.findViewById(R.id.activityAccountWithdrawals_commit).performClick();
        TestServer.waitFor(() -> !a.waitDialog.isShowing());
    }

    @Test
    public void withdrawalAccountIsSavedForTheCheckedType() throws Exception {
        TestServer.newUserLoggedIn();
        AccountWithdrawalsActivity a = accountScreen();
        // The first save uses the type checked by default. Clicking wxRadio must clear the field,
        // and the second save records type 1 with the new account. A freshly opened screen still
        // shows the first account, so each type keeps its own.
        save(a, "ali@example.com");
        a.findViewById(R.id.activityAccountWithdrawals_wxRadio).performClick();
        assertEquals("", text(a, R.id.activityAccountWithdrawals_account));
        save(a, "wx-id-1");
        assertEquals(1, lastOf("cashAccount").getIntValue("type"));
        assertEquals("wx-id-1", lastOf("cashAccount").getString("accountNo"));

        assertEquals("ali@example.com", text(accountScreen(), R.id.activityAccountWithdrawals_account));
    }

    @Test
    public void emptyAccountIsRefused() throws Exception {
        TestServer.newUserLoggedIn();
        // Whitespace-only input counts as empty: a toast is shown and no account request is
        // recorded.
        save(accountScreen(), "  ");
        assertEquals("请输入提现账号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastOf("cashAccount"));
    }

    /** MyShare's withdraw control, with an Alipay account set up, up to the withdrawal form. */
    private WithdrawalsCashActivity withdrawFromEarnings(MyShareActivity[] share) throws Exception {
        // An account of type 2 is added before MyShare opens, and the form must show it in its Ali
        // field. The array lets the caller get the MyShare screen back along with the form.
        inviterWithEarnings();
        call("addTblCashAccount", "accountNo", "ali@example.com", "type", "2");
        share[0] = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        TestServer.waitFor(() -> "19.9".equals(text(share[0], R.id.activityMyShare_money)));
        share[0].findViewById(R.id.activityMyShare_withdraw).performClick();
        WithdrawalsCashActivity w = follow(share[0], WithdrawalsCashActivity.class);
        // Waits until the form's commit button can be found before the form is returned.
        TestServer.waitFor(() -> w.findViewById(R.id.fragmentWithdrawals_commit) != null);
        return w;
    }

    private static void withdraw(WithdrawalsCashActivity w, String cash) throws Exception {
        ((EditText) w.findViewById(R.id.fragmentWithdrawalsAli_monkey)).setText(cash);
        w.findViewById(R.id.fragmentWithdrawals_commit).performClick();
        // Sleeps briefly and then waits, giving the request the click started time to reach the
        // server before assertions run.
        Thread.sleep(200);
        TestServer.waitFor(() -> true);
    }

    @Test
    public void withdrawCashFromEarningsAndSeeTheRecord() throws Exception {
        MyShareActivity[] share = new MyShareActivity[1];
        WithdrawalsCashActivity w = withdrawFromEarnings(share);
        assertEquals("ali@example.com", text(w, R.id.fragmentWithdrawalsAli_account));
        withdraw(w, "5");
        TestServer.waitFor(() -> lastOf("withdraw") != null);
        // Withdrawing 5 from 19.9 leaves 19.9 - 5 = 14.9 as the user's profit on the server.
        assertEquals(5.0, lastOf("withdraw").getDoubleValue("cash"), 0);
        assertEquals(14.9, call("getProfitByUser").getDoubleValue("userProfit"), 0);

        w.findViewById(R.id.activityWithdrawals_records).performClick();
        WithdrawalsCashRecordListActivity records = follow(w, WithdrawalsCashRecordListActivity.class);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(android.R.id.list)).getRefreshableView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestServer.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("5.0元", ((TextView) row.findViewById(R.id.itemWithdrawalsRecord_monkey)).getText().toString());
        assertEquals("支付宝提现", ((TextView) row.findViewById(R.id.itemWithdrawalsRecord_account)).getText().toString());

        // The form's result intent is handed to MyShare by hand, as if returned from
        // WithdrawalsCashActivity. MyShare must then show 14.9, checked within 0.001.
        w.onBackPressed();
        shadowOf(share[0]).receiveResult(new Intent(share[0], WithdrawalsCashActivity.class),
                Activity.RESULT_OK, shadowOf(w).getResultIntent());
        TestServer.waitFor(() -> true);
        assertEquals(14.9, Double.parseDouble(text(share[0], R.id.activityMyShare_money)), 0.001);
    }

    @Test
    public void theCheckedTabKeepsItsFormWhenTheAccountsReload() throws Exception {
        TestServer.newUserLoggedIn();
        // A type 1 account exists on the server. After checking wxRadio, opening the records and a
        // pause/resume that reloads the accounts, the wx form must still show that account.
        call("addTblCashAccount", "accountNo", "wx-id-1", "type", "1");
        org.robolectric.android.controller.ActivityController<WithdrawalsCashActivity> c =
                Robolectric.buildActivity(WithdrawalsCashActivity.class).setup();
        WithdrawalsCashActivity w = c.get();
        TestServer.waitFor(() -> !w.waitDialog.isShowing());
        w.findViewById(R.id.activityAccountWithdrawals_wxRadio).performClick();
        w.findViewById(R.id.activityWithdrawals_records).performClick();
        c.pause().resume();   // back from the records: the accounts reload
        TestServer.waitFor(() -> !w.waitDialog.isShowing());
        assertEquals("wx-id-1", text(w, R.id.fragmentWithdrawalsWx_account));
    }

    @Test
    public void amountsAboveTheBalanceOrNotPositiveAreRefused() throws Exception {
        WithdrawalsCashActivity w = withdrawFromEarnings(new MyShareActivity[1]);
        // The balance is 19.9. An amount of 20 exceeds it, 0 is not positive and an empty field is
        // missing, each refused with its own toast. No withdraw record may be created.
        withdraw(w, "20");
        assertEquals("提现金额不能超过可提现余额", ShadowToast.getTextOfLatestToast());
        withdraw(w, "0");
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        withdraw(w, "");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastOf("withdraw"));
    }
}
