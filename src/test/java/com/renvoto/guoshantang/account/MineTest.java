/*
 * Tests the Mine tab's screens end to end against the StubServer: profile edits, session expiry,
 * about, terms, feedback, version checks with the download service, and cache clearing. Each test
 * reaches its screen through Accounts.mine or Accounts.follow. Other apps are answered by feeding
 * results back with receiveResult. Each test checks both the UI and the records the server kept.
 * Because the server is shared across the JVM, tests find their records by phone or take the last
 * one, and the forced-update test removes the record it adds.
 */
package com.renvoto.guoshantang.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppConstants;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.activity.AboutActivity;
import com.renvoto.guoshantang.app.activity.FeedbackActivity;
import com.renvoto.guoshantang.app.activity.LoginActivity;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.activity.ModifyActivity;
import com.renvoto.guoshantang.app.activity.RegisterActivity;
import com.renvoto.guoshantang.app.activity.UseTermActivity;
import com.renvoto.guoshantang.app.activity.UserInfoActivity;
import com.renvoto.guoshantang.app.service.DownloadService;
import com.renvoto.guoshantang.base.dialog.NewVersionDialog;
import com.renvoto.guoshantang.util.FileUtils;
import com.renvoto.guoshantang.util.NetworkUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** J7 profile, J9 about, J10 terms, J11 feedback, J12 version check, J13 clear cache. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The JVM's one StubServer, so every test instance gets the same object.
     */
    private final StubServer server = TestServer.get();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject user(String phone) {
        // Finds the user record with this phone. findFirst().get() throws NoSuchElementException
        // when none matches.
        return server.records("user").stream().map(o -> (JSONObject) o)
                .filter(o -> phone.equals(o.getString("phoneNo"))).findFirst().get();
    }

    private UserInfoActivity profile() throws Exception {
        MainActivity main = Accounts.mine();
        // Clicking the Mine tab's info row opens UserInfoActivity.
        main.findViewById(R.id.fragmentMine_infoLayout).performClick();
        return Accounts.follow(main, UserInfoActivity.class);
    }

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void profileEditsAreSavedAndShown() throws Exception {
        // A fresh phone per test keeps its server record apart from other tests' users.
        String phone = TestServer.newUserLoggedIn().getPhoneNo();
        UserInfoActivity a = profile();
        assertEquals(phone, text(a, R.id.activityUserInfo_phone));
        // The QR image view must hold a drawable once the profile is built.
        assertNotNull(((ImageView) a.findViewById(R.id.activityUserInfo_userQrCode)).getDrawable());
        // nickname through ModifyActivity
        a.findViewById(R.id.activityUserInfo_nicknameLayout).performClick();
        // peek leaves the intent queued for follow, and the same intent is needed to route the
        // result back.
        Intent modifyIntent = shadowOf(a).peekNextStartedActivity();
        ModifyActivity m = Accounts.follow(a, ModifyActivity.class);
        ((EditText) m.findViewById(R.id.activityModify_edt)).setText("Tester");
        m.findViewById(R.id.activityModify_okBtn).performClick();
        // Hands ModifyActivity's result code and data to the profile screen, as the system does
        // when it finishes.
        shadowOf(a).receiveResult(modifyIntent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        TestServer.waitFor(() -> "Tester".equals(text(a, R.id.activityUserInfo_nickname)));
        // The nickname is stored on the server as realName.
        assertEquals("Tester", user(phone).getString("realName"));
        // birth date through the picker
        a.findViewById(R.id.activityUserInfo_birthLayout).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(1990, 4, 7);
        // DatePicker months count from 0, so month 4 is May and the stored value is "1990-5-7".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "1990-5-7".equals(user(phone).getString("birthStr")));
        // avatar by camera, then crop: the other apps answer through their results
        a.findViewById(R.id.activityUserInfo_headLayout).performClick();
        // The chooser dialog's photograph option starts the camera intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.chooseImg_photograph).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes a few bytes at the path named by EXTRA_OUTPUT, as the camera would.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        // The camera result makes the screen start a crop, whose result is then also returned as
        // OK.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Waits until the uploaded avatar's URL, containing "/upload/", is in AppContext's user.
        TestServer.waitFor(() -> String.valueOf(AppContext.getInstance().getUserInfo().getHeadPic()).contains("/upload/"));
        // The app keeps the full URL, which is the server's base URL joined to the stored relative
        // path.
        assertEquals(AppContext.getInstance().getUserInfo().getHeadPic(), user(phone).getString("headPic") == null ? null
                : server.baseUrl() + user(phone).getString("headPic"));
    }

    @Test
    public void cameraPhotoSurvivesRecreationIntoCrop() throws Exception {
        TestServer.newUserLoggedIn();
        ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
        c.get().findViewById(R.id.activityUserInfo_headLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chooseImg_photograph).performClick();
        Intent camera = shadowOf(c.get()).getNextStartedActivity();
        // recreate destroys and rebuilds the activity between starting the camera and receiving
        // its result, as on a configuration change.
        UserInfoActivity a = c.recreate().get();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop request must target the URI the camera wrote to, which shows that URI survived
        // recreation.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() throws Exception {
        TestServer.newUserLoggedIn();
        UserInfoActivity a = profile();
        // Replaces the session cookie with one the server does not know.
        NetworkUtil.saveCookie(a, "sid=expired");
        a.findViewById(R.id.activityUserInfo_nicknameLayout).performClick();
        Intent modifyIntent = shadowOf(a).getNextStartedActivity();
        // A nickname result with content "X" triggers a server update under the stale cookie.
        shadowOf(a).receiveResult(modifyIntent, Activity.RESULT_OK, new Intent().putExtra("content", "X"));
        // The rejected session logs the user out and then opens the login screen.
        TestServer.waitFor(() -> !AppContext.getInstance().isLoggedIn());
        Accounts.follow(a, LoginActivity.class);
    }

    @Test
    public void aboutTermsAndFeedback() throws Exception {
        MainActivity main = Accounts.mine();
        main.findViewById(R.id.fragmentMine_about).performClick();
        AboutActivity about = Accounts.follow(main, AboutActivity.class);
        assertEquals("1.0", text(about, R.id.about_version));
        // The expected text is read from the same raw resource the screen shows.
        assertEquals(FileUtils.readRawResource(about, R.raw.about), text(about, R.id.about_info));

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.register_userAgreement).performClick();
        UseTermActivity terms = Accounts.follow(reg, UseTermActivity.class);
        // Terms load after the screen opens, so the test waits for content that is not empty.
        TestServer.waitFor(() -> text(terms, R.id.activityUseTerm_content).length() > 0);
        assertTrue(text(terms, R.id.activityUseTerm_content).contains("1. 用户应提供真实的注册信息"));

        main.findViewById(R.id.fragmentMine_feedback).performClick();
        FeedbackActivity fb = Accounts.follow(main, FeedbackActivity.class);
        fb.findViewById(R.id.feedback_ok).performClick();
        // An empty feedback is refused with error_feedback_content.
        assertEquals(fb.getString(R.string.error_feedback_content), ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.feedback_edt)).setText("more courses please");
        fb.findViewById(R.id.feedback_ok).performClick();
        TestServer.waitFor(fb::isFinishing);
        // The newest feedback record is the last in the list, because earlier tests may have added
        // others.
        JSONObject last = (JSONObject) server.records("feedback").get(server.records("feedback").size() - 1);
        assertEquals("more courses please", last.getString("suggestion"));
    }

    @Test
    public void feedbackLeftWhileSendingReportsNothing() throws Exception {
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.feedback_edt)).setText("left early");
        c.get().findViewById(R.id.feedback_ok).performClick();
        // The screen is torn down while the send is still under way.
        c.pause().stop().destroy();
        // One second lets the request finish, and idling then runs anything it posted. No toast
        // may appear for the destroyed screen.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Accounts.mine();
        main.findViewById(R.id.fragmentMine_checkVersion).performClick();
        // The StubServer reports a newer version, so the check shows NewVersionDialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        // the system binds the service that DownloadHelper starts
        String url = server.baseUrl() + "apk/guoshantang-1.1.apk";
        Intent si = new Intent(app, DownloadService.class).putExtra(DownloadService.EXTRA_DOWNLOAD_URL, url)
                .putExtra(DownloadService.EXTRA_TITLE, "新版本");
        // Builds the service by hand and registers its binder, so the app's bindService receives
        // it.
        DownloadService service = Robolectric.buildService(DownloadService.class, si).create().get();
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(si);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);
        ShadowDialog.getLatestDialog().findViewById(R.id.commonDialogBarLayout_ok).performClick();
        Intent started;
        // Skips services started for other reasons until the DownloadService intent appears.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!DownloadService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        assertEquals(url, started.getStringExtra(DownloadService.EXTRA_DOWNLOAD_URL));
        // Waits for the download to complete, then for the install activity it starts.
        TestServer.waitFor(binder::isCompleted);
        assertTrue(binder.getProgress() > 0);
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent carries the APK MIME type and a URI of the downloaded, non-empty
        // file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void failedDownloadTakesItsProgressNotificationAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This URL makes the download fail.
        Intent si = new Intent(app, DownloadService.class).putExtra(DownloadService.EXTRA_DOWNLOAD_URL, server.baseUrl() + "none/guoshantang.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, si).create().get();
        ((DownloadService.DownloadBinder) service.onBind(si)).start();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting the download posts exactly one notification, and the failure must remove it.
        assertEquals(1, shadowOf(nm).size());
        TestServer.waitFor(() -> shadowOf(nm).size() == 0);
    }

    @Test
    public void forcedUpdateDownloadsWithoutAsking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Accounts.mine();
        // A record with updateType '1' makes 9.9 a forced update. It is removed in finally so
        // later tests see the earlier version.
        server.add("version", JSONObject.parseObject("{appName:'guoshangtang',osType:'1',version:'9.9',"
                + "appUrl:'apk/guoshantang-9.9.apk',updateType:'1',note:'forced'}"));
        // DownloadService cannot be bound here, so only its started intent is checked.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, DownloadService.class));
        try {
            main.findViewById(R.id.fragmentMine_checkVersion).performClick();
            TestServer.waitFor(() -> {
                // Each poll consumes one started service intent. Others are skipped until
                // DownloadService's appears, which must carry the 9.9 URL.
                Intent i = shadowOf(app).getNextStartedService();
                if (i == null || i.getComponent() == null || !DownloadService.class.getName().equals(i.getComponent().getClassName())) return false;
                assertEquals(server.baseUrl() + "apk/guoshantang-9.9.apk", i.getStringExtra(DownloadService.EXTRA_DOWNLOAD_URL));
                return true;
            });
            // A forced update starts the download without showing the dialog.
            assertFalse(ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        } finally {
            server.remove("version", "version", "9.9");
        }
    }

    @Test
    public void clearCacheShowsAndFreesTheSize() throws Exception {
        File junk = new File(AppConstants.appDir, "cache.bin");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 300 KB is 307200 bytes, and 307200 / 1048576 ≈ 0.29 MB, which the cache size text
            // must contain.
            out.write(new byte[300 * 1024]);
        }
        MainActivity main = Accounts.mine();
        assertTrue(text(main, R.id.fragmentMine_cacheSpace).contains("0.29"));
        main.findViewById(R.id.fragmentMine_clearCache).performClick();
        // Clearing shows clear_cache_success at once, empties the size text and deletes the file.
        assertEquals(main.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(main, R.id.fragmentMine_cacheSpace));
        assertFalse(junk.exists());
    }
}
