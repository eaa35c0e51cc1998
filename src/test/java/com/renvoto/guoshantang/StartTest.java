/*
 * Launches the app's launcher activity against the StubServer and checks that it starts
 * MainActivity. It then switches through MainActivity's four tabs, checking each tab's tag and
 * that its fragment is visible. After each test, TestServer.settle removes leftover windows so
 * they cannot disturb the next test's set-up.
 */
package com.renvoto.guoshantang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.activity.shappingmall.CenterFragment;
import com.renvoto.guoshantang.app.fragment.HomeFragment;
import com.renvoto.guoshantang.app.fragment.MineFragment;
import com.renvoto.guoshantang.app.fragment.ShappingMalFragment;
import com.renvoto.guoshantang.image.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J1: the launcher's activity goes on to MainActivity, whose four tabs open their fragments. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void settle() throws Exception {
        TestServer.settle();
    }

    @Test
    public void launcherReachesMainActivityWithItsFourTabs() throws Exception {
        TestServer.get();
        // Sets "ac" in preferences "sp_FF" to false before launch. With that value the launcher is
        // expected to go straight to MainActivity.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "sp_FF").putBoolean("ac", false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        FragmentActivity welcome = (FragmentActivity) Robolectric
                .buildActivity(Class.forName(name).asSubclass(FragmentActivity.class), launcher).setup().get();
        // Two seconds of main-looper time let the launcher's scheduled start run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Index i pairs the tab at position i with its fragment class and title, and the tab tag
        // equals the title string.
        Class<?>[] fragments = { HomeFragment.class, CenterFragment.class, ShappingMalFragment.class, MineFragment.class };
        int[] titles = { R.string.main_tab_home, R.string.main_tab_catalogue, R.string.main_tab_bookshelf, R.string.main_tab_mine };
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            // A condition that is always true makes waitFor idle the main looper exactly once, so
            // the tab's fragment work runs.
            TestServer.waitFor(() -> true);
            assertEquals(main.getString(titles[i]), tabs.getCurrentTabTag());
            // Fragments are added under their tab's tag, so the tag finds the one shown.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertEquals(fragments[i], shown.getClass());
            assertEquals(true, shown.isVisible());
        }
    }
}
