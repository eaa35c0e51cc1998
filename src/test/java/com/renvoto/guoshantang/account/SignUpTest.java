/*
 * Drives the sign-up and password-reset screens end to end against the stub server that
 * `TestServer` provides. Both flows share `getCode`, which asks for a verification code and reads
 * back the code the server recorded for that phone. After a successful registration, the register
 * screen's result is handed back to the login screen, which must then log the new user in. A third
 * test checks that asking for a code for an already registered phone is refused and that the
 * button recovers. `settle` runs after every test.
 */
package com.renvoto.guoshantang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.RegisterActivity;
import com.renvoto.guoshantang.app.activity.ResetPwdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J5 register and J6 reset password, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * One stub server shared by all tests in the class; `getCode` reads the codes it recorded.
     */
    private final StubServer server = TestServer.get();

    /**
     * Sets the text of the `EditText` with the given id on the given screen, replacing what it
     * held.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code and types what the server sent. */
    private void getCode(Activity a, String phone) throws Exception {
        // The phone must be typed before the click, because the code request is made for whatever
        // number the field holds.
        type(a, R.id.register_account, phone);
        Button btn = a.findViewById(R.id.register_getCode);
        btn.performClick();
        // Waits until the button label ends with the 秒 suffix, which shows the countdown has
        // started; only then has the code request gone out.
        TestServer.waitFor(() -> btn.getText().toString().endsWith("秒"));
        // During the countdown the button stays disabled, so a second request cannot be fired.
        assertFalse(btn.isEnabled());
        // Types the code the stub server last recorded for this phone, as a user would copy it
        // from the message.
        type(a, R.id.register_code, server.lastCode(phone));
    }

    @After
    public void settle() throws Exception {
        // Runs after each test so that server work left over from one test cannot leak into the
        // next.
        TestServer.settle();
    }

    @Test
    public void registerStoresUserWhosePasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        // Peeked rather than taken, so the intent stays queued; it is kept here so it can be
        // matched back in `receiveResult` below.
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        Activity a = Accounts.follow(login, RegisterActivity.class);
        String phone = TestServer.freshPhone();
        getCode(a, phone);
        type(a, R.id.register_pwd, "secret1");
        type(a, R.id.register_idcard_edt, "110101199001011234");
        // The first click comes before the agreement box is ticked, so it must be refused with the
        // not-agreed toast.
        a.findViewById(R.id.register_registerBtn).performClick();
        assertEquals(a.getString(R.string.error_not_check_agree), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.register_userAgreementCheckbox).performClick();
        a.findViewById(R.id.register_registerBtn).performClick();
        // Finishing the screen is the sign that registration succeeded and the screen set its
        // result.
        TestServer.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Finds the stored user by phone; `get()` throws if no record matches, which fails the
        // test.
        JSONObject u = server.records("user").stream().map(o -> (JSONObject) o)
                .filter(o -> phone.equals(o.getString("phoneNo"))).findFirst().get();
        assertEquals("110101199001011234", u.getString("cardId"));
        // A `resultcode` of 1 marks a successful login; the password is passed through
        // `TestServer.des` before it is sent.
        assertEquals(1, TestServer.call("login", "phoneNo", phone, "password", TestServer.des("secret1")).getIntValue("resultcode"));
        // the login screen logs the new user in with the password it is handed, which is not stored
        assertEquals("", a.getSharedPreferences("sp_aaaa", Context.MODE_PRIVATE).getString("acp", ""));
        // Delivers the register screen's result code and intent to the login screen, as if the
        // register screen had returned to it.
        shadowOf(login).receiveResult(toRegister, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        TestServer.waitFor(login::isFinishing);
        assertEquals(phone, AppContext.getInstance().getUserInfo().getPhoneNo());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() throws Exception {
        // The user is created with a known old password, so the test can show later that it no
        // longer works.
        String phone = TestServer.newUser("oldpass1");
        Activity a = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        getCode(a, phone);
        type(a, R.id.register_pwd, "newpass1");
        a.findViewById(R.id.resetpwd_ok).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals(1, TestServer.call("login", "phoneNo", phone, "password", TestServer.des("newpass1")).getIntValue("resultcode"));
        // Only requires that the old password no longer yields 1; the exact error code is not
        // checked.
        assertTrue(TestServer.call("login", "phoneNo", phone, "password", TestServer.des("oldpass1")).getIntValue("resultcode") != 1);
    }

    @Test
    public void codeForARegisteredPhoneIsRefusedAndTheButtonComesBack() throws Exception {
        String phone = TestServer.newUser("secret1");
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.register_account, phone);
        Button btn = a.findViewById(R.id.register_getCode);
        btn.performClick();
        // The button is disabled as soon as it is clicked, before any reply arrives.
        assertFalse(btn.isEnabled());
        // For a registered phone, no countdown follows; the button comes back enabled once the
        // refusal arrives.
        TestServer.waitFor(btn::isEnabled);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // The label is reset to the plain get-code text, not left showing a countdown.
        assertEquals(a.getString(R.string.get_code), btn.getText().toString());
    }
}
