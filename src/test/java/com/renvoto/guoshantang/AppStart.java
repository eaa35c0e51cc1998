/*
 * Drives one app launch under Robolectric with native graphics. It starts the StubServer and
 * builds the launcher activity. It then keeps building whatever activity the current one started
 * until none is pending, tapping through guide pages on the way. After letting scheduled work and
 * server replies run, it prints the visible texts depth-first and renders the decor view to a PNG.
 * Both tab shadows are registered through @Config for the whole run.
 */
package com.renvoto.guoshantang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): does the host's part as a phone's launcher would. It launches the
 * manifest's launcher activity, lets it go on as on a phone (through the guide pages on a first
 * launch) to the main screen, and prints what that screen
 * shows: its visible texts, and a PNG of the window (target/screen.png). Run it with
 * mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppStart.PhoneTabHost.class, AppStart.PhoneTabSpec.class})
public class AppStart {

    /** Robolectric's own TabHost shadows put the tab indicators outside the TabWidget; a phone doesn't. */
    @Implements(TabHost.class)
    public static class PhoneTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Paired with PhoneTabHost in @Config. It declares no methods, so TabSpec's own code runs.
    @Implements(TabHost.TabSpec.class)
    public static class PhoneTabSpec {
    }

    @Test
    public void start() throws Exception {
        // Starts the server once per JVM on the port in DeviceInfo.serverUrl, before the app's
        // first request.
        TestServer.get();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity in this package that answers MAIN/LAUNCHER, as a launcher
        // would.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, launcher).setup().get();
        // Runs main-looper tasks scheduled up to 3 seconds ahead, so anything the launcher posts
        // in that window fires.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next;
        // getNextStartedActivity consumes each intent, so the loop ends once the newest screen
        // starts nothing.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ViewPager guide = (ViewPager) screen.findViewById(R.id.guidePageActivity_images);
            if (guide != null) {
                // The guide pages: swipe to the last one and tap its button, as a user does.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                screen.findViewById(R.id.guidePageActivity_next).performClick();
            }
        }
        for (int i = 0; i < 10; i++) {
            // The screen's delayed loads run, and the server's replies land.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Ten rounds give 5 seconds of looper time and 3 seconds of real time for background
            // threads to answer.
            Thread.sleep(300);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The window is drawn into an ARGB_8888 bitmap the size of the laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screen.png");
        // mkdirs creates target/ when it is missing. PNG is lossless, so the quality of 100 does
        // not change the output.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window image: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible view hides its whole subtree, because the return comes before any child is
        // visited.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. A parent's text prints before its children's, which follow in
        // child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
