/*
 * Helpers shared by the account tests. One builds MainActivity, switches to its Mine tab and waits
 * for that tab's views. The other starts the screen an activity last asked for.
 */
package com.renvoto.guoshantang.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.activity.MainActivity;

import org.robolectric.Robolectric;

/** The Mine tab, and following the screen an activity opened. */
final class Accounts {
    /** MainActivity showing its Mine tab. */
    static MainActivity mine() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The tab's views come from a fragment, so the test waits until its about row exists.
        TestServer.waitFor(() -> a.findViewById(com.renvoto.guoshantang.R.id.fragmentMine_about) != null);
        return a;
    }

    /** Starts the screen that the activity opened last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the started intent and asserts its target before building the activity with
        // that intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
