/*
 * Tests first launch through WelcomeActivity, password and WeChat login from LoginActivity, and
 * logout from the Mine tab, all against the StubServer. welcomeThen and Accounts.follow move
 * between screens by building the activity the last one started. Login state is read back from
 * AppContext and stored preferences, and TestServer.settle runs after each test.
 */
package com.renvoto.guoshantang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.AppGuidePageUI;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.activity.WelcomeActivity;
import com.renvoto.guoshantang.util.NetworkUtil;

import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J2 guide pages, J3/J4 login, J8 logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Activity welcomeThen(Class<? extends Activity> expected) {
        Activity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three seconds of main-looper time let the welcome screen's scheduled start run before it
        // is followed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Accounts.follow(w, expected);
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void firstLaunchShowsGuideLaterLaunchesGoToMain() {
        AppGuidePageUI guide = (AppGuidePageUI) welcomeThen(AppGuidePageUI.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePageActivity_images);
        // There are seven guide pages, so index 6 is the last, where the next button must be
        // visible.
        assertEquals(7, pager.getAdapter().getCount());
        pager.setCurrentItem(6);
        View next = guide.findViewById(R.id.guidePageActivity_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        Accounts.follow(guide, MainActivity.class);
        // A second launch in the same test goes straight to MainActivity, so the guide has been
        // recorded as seen.
        welcomeThen(MainActivity.class);
    }

    @Test
    public void passwordLoginKeepsUserAndShowsServerMessage() throws Exception {
        String phone = TestServer.newUser("secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, the click shows the error_account toast.
        a.findViewById(R.id.login_login).performClick();
        assertEquals(a.getString(R.string.error_account), ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_account, phone);
        type(a, R.id.login_pwd, "wrong12");
        a.findViewById(R.id.login_login).performClick();
        // The wrong password reaches the server, and its message becomes the toast. waitFor polls
        // until the toast appears, and the user stays logged out.
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppContext.getInstance().isLoggedIn());
        type(a, R.id.login_pwd, "secret1");
        a.findViewById(R.id.login_login).performClick();
        // Success finishes the login screen. The user, the sid cookie and the stored account are
        // checked afterwards.
        TestServer.waitFor(a::isFinishing);
        assertEquals(phone, AppContext.getInstance().getUserInfo().getPhoneNo());
        assertTrue(NetworkUtil.getCookie(a).startsWith("sid="));
        // Expecting "" rather than getString's null default shows that "acp" was written, with an
        // empty value.
        assertEquals("", a.getSharedPreferences("sp_aaaa", Context.MODE_PRIVATE).getString("acp", null));
        // After login, the Mine tab shows the phone as the user name.
        MainActivity main = Accounts.mine();
        assertEquals(phone, ((TextView) main.findViewById(R.id.fragmentMine_userName)).getText().toString());
    }

    @Test
    public void weixinLoginRunsThroughSignIn() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat button runs the whole sign-in against the StubServer. It ends with the screen
        // finished and a user whose login type is 1.
        a.findViewById(R.id.login_weixin).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals("wx user", AppContext.getInstance().getUserInfo().getRealName());
        assertEquals(1, AppContext.getInstance().getUserInfo().getLoginType());
        // a third-party account is not put back into the password form
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.login_account)).getText().toString());
    }

    @Test
    public void logoutFromMineLeadsRowsToLogin() throws Exception {
        // A logged-in user is needed for the logout row to be visible.
        TestServer.newUserLoggedIn();
        MainActivity main = Accounts.mine();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentMine_logout).getVisibility());
        main.findViewById(R.id.fragmentMine_logout).performClick();
        // Logout clears the user at once, before any later looper work.
        assertFalse(AppContext.getInstance().isLoggedIn());
        Accounts.follow(main, LoginActivity.class);
        // With no user, the order row opens a screen for result with the boolean extra "result"
        // set to true.
        main.findViewById(R.id.fragmentMine_myOrder).performClick();
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getBooleanExtra("result", false));
    }
}
