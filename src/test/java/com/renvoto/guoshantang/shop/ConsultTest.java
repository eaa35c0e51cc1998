/*
 * Robolectric tests that drive the consultation screens against the shared stub server and then
 * read back what the server stored. Some tests seed records directly with `call`. Others open the
 * main activity on tab 1 through `ShopTest.mainOnTab` and find each list page inside
 * `CenterFragment` by its catalog argument. The camera and crop steps are played by handing
 * results back to the activity in the order it starts them. Forms are filled and submitted, and
 * the record the server saved is checked. `TestServer.settle` runs after every test, so each test
 * begins with a new logged-in user where it needs one.
 */
package com.renvoto.guoshantang.shop;

import static com.renvoto.guoshantang.TestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvoto.guoshantang.R;
import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.AppContext;
import com.renvoto.guoshantang.app.DeviceInfo;
import com.renvoto.guoshantang.app.activity.ShowWaterImgActivity;
import com.renvoto.guoshantang.app.activity.shappingmall.CenterFragment;
import com.renvoto.guoshantang.app.activity.shappingmall.ConsultationFaceActivity;
import com.renvoto.guoshantang.app.activity.shappingmall.ConsultationFaceDetailActivity;
import com.renvoto.guoshantang.app.activity.shappingmall.ConsultationTestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** J44-J48: consultation records, new consultation and follow-up, record detail, answers, survey page. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    /**
     * The server is shared between tests, so records are always picked out by the current user's
     * uuid or by an inquiry id, never by position.
     */
    private final StubServer server = TestServer.get();

    /**
     * Each call makes a new three-byte temp file, so two `file` parts in one upload are two
     * distinct files; only the path is used, not the content.
     */
    private static String photo() throws Exception {
        File f = File.createTempFile("face", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[] { 1, 2, 3 }); }
        return f.getPath();
    }

    /** A record made through the server: sugar 6.1 and two photos before, sugar 5.2 and one photo after. */
    private static void recordWithFollowUp() throws Exception {
        // The first upload creates the record and answers with its `inquiryId`. The second upload
        // passes that id back, so the after values and the imgType 2 photo go into the same record
        // rather than a new one.
        String id = call("uploadTblInquiry", "sugarBegin1", "6.1", "pressureBegin1", "130", "pressureBegin3", "85",
                "imgType", "1", "file", photo(), "file", photo()).getString("inquiryId");
        call("uploadTblInquiry", "inquiryId", id, "sugarEnd1", "5.2", "pressureEnd1", "120", "pressureEnd3", "80",
                "imgType", "2", "file", photo());
    }

    /**
     * Page `i` is the child fragment whose `BUNDLE_KEY_CATALOG` is `i + 1`, so page 0 is catalog
     * 1. Nulls and fragments not yet added are filtered out. `get()` throws if the page is not
     * there yet, which is why waits call `list` again on every check.
     */
    private static Fragment page(Activity main, int i) {
        Fragment center = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CenterFragment).findFirst().get();
        return center.getChildFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded()
                && f.getArguments().getInt("BUNDLE_KEY_CATALOG") == i + 1).findFirst().get();
    }

    private static PullToRefreshListView list(Activity main, int i) {
        return page(main, i).getView().findViewById(R.id.fragment_page1_listView);
    }

    /**
     * With 10 records the list view counts 11 items, so this gives 10.
     */
    private static int rows(PullToRefreshListView l) {
        return l.getRefreshableView().getCount() - 1;   // less the header row
    }

    /**
     * Walks the tree depth-first and appends each TextView's text followed by "|". An EditText
     * counts as a TextView too. Three TextViews holding 6.1, 130 and 85 give "6.1|130|85|", which
     * the detail test matches.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The camera and then the crop app hand back a picture. */
    private static void takePhoto(Activity a) throws Exception {
        ViewGroup thumbs = a.findViewById(R.id.savecir_addimg_ll);
        int n = thumbs.getChildCount();
        a.findViewById(R.id.savecir_addimg_imv).performClick();
        // The first result answers the camera with no data. Only after that does the activity
        // start the crop step, so the second `getNextStartedActivity` is read after this result
        // has been delivered.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The crop result carries the picture as an 8×8 bitmap under "data", which is what adds a
        // thumbnail.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        TestServer.waitFor(() -> thumbs.getChildCount() == n + 1);
    }

    /**
     * The three fields are blood sugar, systolic and diastolic pressure, in that order. Tests pass
     * "" to trigger the per-field refusals.
     */
    private static void fill(Activity a, String sugar, String high, String low) {
        ((EditText) a.findViewById(R.id.actface_xt_startedt)).setText(sugar);
        ((EditText) a.findViewById(R.id.actface_ssy_startedt)).setText(high);
        ((EditText) a.findViewById(R.id.actface_szy_startedt)).setText(low);
    }

    /**
     * The wait only ends once the activity finishes, so this helper is for forms that should be
     * accepted; a refused form stays open.
     */
    private static void submit(Activity a) throws Exception {
        a.findViewById(R.id.testact_tj_bt).performClick();
        TestServer.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * Runs after every test, passed or failed, so server and app state don't carry over into the
     * next one.
     */
    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void recordsListIsPaged() throws Exception {
        TestServer.newUserLoggedIn();
        // Twelve records with sugar values 0 to 11, two more than the first page holds.
        for (int i = 0; i < 12; i++) call("uploadTblInquiry", "sugarBegin1", "" + i, "imgType", "1");
        Activity main = ShopTest.mainOnTab(1);
        PullToRefreshListView l = list(main, 0);
        // The first page shows 10 rows, and the record with sugar 11 is among them.
        TestServer.waitFor(() -> rows(l) == 10 && !l.isRefreshing());
        assertTrue(texts(l).contains("11（前）"));
        // Pulling loads the next page: 10 + 2 = 12 rows.
        l.pullToRefresh(true);
        TestServer.waitFor(() -> !l.isRefreshing());
        assertEquals(12, rows(l));
        l.pullToRefresh(true);   // past the last page: nothing more, nothing repeated
        TestServer.waitFor(() -> !l.isRefreshing());
        assertEquals(12, rows(l));
    }

    @Test
    public void newConsultationThenFollowUpFromTheList() throws Exception {
        TestServer.newUserLoggedIn();
        Activity main = ShopTest.mainOnTab(1);
        main.findViewById(R.id.consultationTest_bt).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(ConsultationFaceActivity.class, open).setup().get();
        takePhoto(a);
        fill(a, "6.5", "135", "88");
        submit(a);
        // The first record belonging to this test's user is the one just submitted.
        JSONObject rec = server.records("inquiry").stream().map(o -> (JSONObject) o)
                .filter(o -> AppContext.getInstance().getUserInfo().getUserUuid().equals(o.getString("userUuid"))).findFirst().get();
        assertEquals("6.5", rec.getString("sugarBegin1"));
        assertEquals(1, rec.getJSONArray("specImgInfoList").size());
        // Handing RESULT_OK back to the main screen is what makes it reload the list. Idling the
        // looper for a second lets that reload start before the wait.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.waitFor(() -> rows(list(main, 0)) == 1);

        ListView rows = list(main, 0).getRefreshableView();
        // Position 1 is the first record, because position 0 is the header. A fresh row view is
        // built with a null convertView, and its face button is clicked.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.fragpage1_listitem_info_facebt).performClick();
        Intent follow = shadowOf(main).getNextStartedActivity();
        assertEquals(rec.getString("inquiryId"), follow.getStringExtra("inquiryId"));
        Activity b = Robolectric.buildActivity(ConsultationFaceActivity.class, follow).setup().get();
        takePhoto(b);
        fill(b, "5.9", "125", "82");
        submit(b);
        // The follow-up adds to the same record. Its photo is the second entry in
        // `specImgInfoList`, after the first visit's one, and it is tagged imgType 2.
        rec = server.records("inquiry").stream().map(o -> (JSONObject) o)
                .filter(o -> follow.getStringExtra("inquiryId").equals(o.getString("inquiryId"))).findFirst().get();
        assertEquals("5.9", rec.getString("sugarEnd1"));
        assertEquals(2, rec.getJSONArray("specImgInfoList").getJSONObject(1).getIntValue("imgType"));
    }

    @Test
    public void formRefusesMissingPhotoOrValuesAndKeepsPhotoListAfterDeletes() throws Exception {
        TestServer.newUserLoggedIn();
        Activity a = Robolectric.buildActivity(ConsultationFaceActivity.class).setup().get();
        fill(a, "6.5", "135", "88");
        a.findViewById(R.id.testact_tj_bt).performClick();
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        ViewGroup thumbs = a.findViewById(R.id.savecir_addimg_ll);
        for (int i = 0; i < 4; i++) takePhoto(a);
        // After four photos the add button is GONE.
        assertEquals(View.GONE, a.findViewById(R.id.savecir_addimg_imv).getVisibility());
        for (int i = 0; i < 4; i++) {   // delete the first photo each time
            // A long click asks for confirmation, and only the dialog's positive button removes
            // the photo. The looper is idled so whatever the confirm queued runs before the count
            // is read: 3, 2, 1, then 0.
            thumbs.getChildAt(0).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(3 - i, thumbs.getChildCount());
        }
        // With no photos left, the add button is visible again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.savecir_addimg_imv).getVisibility());
        takePhoto(a);
        // A photo is present and sugar is empty, so the sugar message is the one shown.
        fill(a, "", "135", "88");
        a.findViewById(R.id.testact_tj_bt).performClick();
        assertEquals("请输入血糖值", ShadowToast.getTextOfLatestToast());
        // Only diastolic is empty now, so its message is the one shown.
        fill(a, "6.5", "135", "");
        a.findViewById(R.id.testact_tj_bt).performClick();
        assertEquals("请输入舒张压值", ShadowToast.getTextOfLatestToast());
        fill(a, "6.5", "135", "88");
        submit(a);   // the one photo left in the list is the one sent
        assertEquals(1, server.records("inquiry").stream().map(o -> (JSONObject) o).filter(o -> AppContext.getInstance()
                .getUserInfo().getUserUuid().equals(o.getString("userUuid"))).findFirst().get().getJSONArray("specImgInfoList").size());
    }

    @Test
    public void cameraPhotoSurvivesRecreationIntoTheForm() throws Exception {
        org.robolectric.android.controller.ActivityController<ConsultationFaceActivity> c =
                Robolectric.buildActivity(ConsultationFaceActivity.class).setup();
        c.get().findViewById(R.id.savecir_addimg_imv).performClick();
        Intent camera = shadowOf(c.get()).getNextStartedActivity();
        // The activity is recreated after it has started the camera but before the camera answers.
        // The result is delivered to the new instance, so the pending photo step must survive
        // recreation.
        Activity a = c.recreate().get();
        // The thumbnails are read from the new instance, not from the one that was destroyed.
        ViewGroup thumbs = a.findViewById(R.id.savecir_addimg_ll);
        int n = thumbs.getChildCount();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        TestServer.waitFor(() -> thumbs.getChildCount() == n + 1);
    }

    @Test
    public void recordDetailShowsBeforeAndAfterPictures() throws Exception {
        TestServer.newUserLoggedIn();
        recordWithFollowUp();
        Activity main = ShopTest.mainOnTab(1);
        TestServer.waitFor(() -> rows(list(main, 0)) == 1);
        // Position 1 is the first record, after the header.
        list(main, 0).getRefreshableView().performItemClick(null, 1, 0);
        Activity d = Robolectric.buildActivity(ConsultationFaceDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup blocks = d.findViewById(R.id.comm_facetest_comm_ll);
        // Block 0 holds the values from before and block 1 the values from after, matched in the
        // "value|" form that `texts` builds.
        assertTrue(texts(blocks.getChildAt(0)).contains("6.1|130|85|"));
        assertTrue(texts(blocks.getChildAt(1)).contains("5.2|120|80|"));
        ViewGroup before = blocks.getChildAt(0).findViewById(R.id.comm_facetest_img_ll);
        ((ViewGroup) before.getChildAt(1)).getChildAt(0).performClick();
        Intent show = shadowOf(d).getNextStartedActivity();
        assertEquals(1, show.getIntExtra("selIndex", -1));
        Activity s = Robolectric.buildActivity(ShowWaterImgActivity.class, show).setup().get();
        assertEquals(2, ((Gallery) s.findViewById(R.id.show_water_gallery)).getAdapter().getCount());
    }

    @Test
    public void answersPageListsResults() throws Exception {
        TestServer.newUserLoggedIn();
        recordWithFollowUp();
        Activity main = ShopTest.mainOnTab(1);
        // Switching to the second title loads page 1, which is catalog 2.
        main.findViewById(R.id.center_title_page2_tv).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestServer.waitFor(() -> rows(list(main, 1)) == 1);
        // The result line compares the two visits of `recordWithFollowUp`: sugar 6.1 to 5.2 and
        // pressure 130/85 to 120/80.
        assertTrue(texts(list(main, 1)).contains("前后对比：血糖 6.1→5.2，血压 130/85→120/80"));
    }

    @Test
    public void surveyPageClosesWhenDone() throws Exception {
        String uuid = TestServer.newUserLoggedIn().getUserUuid();
        Activity a = Robolectric.buildActivity(ConsultationTestActivity.class).setup().get();
        WebView web = a.findViewById(R.id.consultation_content);
        // The survey page's URL carries the logged-in user's uuid.
        assertEquals(DeviceInfo.serverUrl + "investigationAll?userUuid=" + uuid, shadowOf(web).getLastLoadedUrl());
        android.webkit.JsResult[] answered = new android.webkit.JsResult[1];   // the page alerts: shown, and confirmed
        // The receiver lambda captures the JsResult once the client has finished with it. A true
        // `getResult()` means the alert was confirmed rather than cancelled, so the page is not
        // left waiting.
        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "请完成全部题目", new android.webkit.JsResult(r -> answered[0] = r));
        assertEquals("请完成全部题目", ShadowToast.getTextOfLatestToast());
        assertTrue(answered[0] != null && answered[0].getResult());
        // The page reports completion by navigating to a scoreandroid URL. The client catches that
        // load and closes the screen with RESULT_OK instead of loading it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://scoreandroid?q0=1");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
