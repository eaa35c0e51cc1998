/*
 * Runs MainActivity and NotificationService against a real XMPP server and checks the
 * notifications that incoming chat messages produce. startServer probes the configured host and
 * port once per class and launches the server script only if nothing answers. openApp brings the
 * app up under a chosen device id and starts the service from the intent the activity issued,
 * while send acts as a second client messaging the JID that openApp returns. stop tears down
 * activity then service, and is also called mid-test to take the app offline. Notifications are
 * found by their text and their PendingIntents unwrapped to see which screen they open.
 */
package com.renvoto.guoshantang.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.renvoto.guoshantang.TestServer;
import com.renvoto.guoshantang.app.activity.BookInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseInfoActivity;
import com.renvoto.guoshantang.app.activity.CourseKonwledgeInfoActivity;
import com.renvoto.guoshantang.app.activity.MainActivity;
import com.renvoto.guoshantang.app.broad.XmppMsgReceiver;
import com.renvoto.guoshantang.xmpp.NotificationService;
import com.renvoto.guoshantang.xmpp.XmppConfig;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Push messages (J49) through the real XMPP server (tools/prosody) to MainActivity's receiver and its notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * Both are set by openApp and read by stop and field(); they stay null until a test first
     * calls openApp.
     */
    private ServiceController<NotificationService> service;
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        // A successful connect means a server is already listening, so the probe socket is closed
        // by try-with-resources and the method returns. Any failure to connect falls through to
        // starting one.
        try (Socket s = new Socket(XmppConfig.getHost(null), XmppConfig.getPort(null))) {
            return;
        } catch (Exception notRunning) {
            // The script shares this process's stdio and must exit with 0. Because waitFor blocks
            // until it exits, the script has to return once the server is up rather than keep
            // running in the foreground.
            Process p = new ProcessBuilder("bash", "tools/prosody/start-prosody.sh").inheritIO().start();
            assertEquals("start-prosody.sh", 0, p.waitFor());
        }
    }

    @After
    public void stop() throws Exception {
        // The activity is destroyed before the service it started. In the offline-message test
        // stop runs twice, but openApp has replaced both controllers in between.
        if (main != null) {
            main.destroy();
            service.destroy();
        }
        TestServer.settle();
    }

    /** Opens MainActivity on this device; it starts the push service, whose first heartbeat connects and logs in. */
    private String openApp(String device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only called for its effect; the returned server is discarded here.
        TestServer.get();
        // The returned JID is this device id at the app's domain, so the test assumes the service
        // logs in with the device id as its user name.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent start;
        while (!NotificationService.class.getName().equals((start = shadowOf(main.get()).getNextStartedService()).getAction())) ;
        // The service is built from that exact intent, created, and given one start command with
        // flags 0 and start id 1.
        service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        // Sending the next scheduled alarm's PendingIntent delivers the heartbeat at once instead
        // of waiting for the alarm time.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // Waits until the service exposes a chat manager, then sleeps another 500 ms before the
        // JID is handed to senders.
        TestServer.waitFor(() -> service.get().chatManager != null);
        Thread.sleep(500);
        return device + "@" + XmppConfig.getDomain(app);
    }

    /** Another XMPP client: registers its own account and sends one chat message. */
    private static void send(String to, String body) throws Exception {
        // A nanoTime suffix gives every call its own user name, so createAccount does not meet an
        // account left by an earlier call.
        String user = "sender" + System.nanoTime();
        XMPPTCPConnection c = new XMPPTCPConnection(XmppConfig.createConfiguration(
                XmppConfig.getHost(null), XmppConfig.getPort(null), XmppConfig.getDomain(null), user, "pw"));
        c.connect();
        // The account is created over the not yet authenticated connection. login then uses the
        // user and password put into the configuration above.
        AccountManager.getInstance(c).createAccount(user, "pw");
        c.login();
        ChatManager.getInstanceFor(c).createChat(to).sendMessage(body);
        // The 300 ms pause gives the message time to leave before disconnect closes the stream.
        Thread.sleep(300);
        c.disconnect();
    }

    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the first notification whose EXTRA_TEXT equals the text exactly. No match raises an
     * AssertionError naming that text.
     */
    private static Notification find(String text) {
        for (Notification n : notifications()) {
            if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) return n;
        }
        throw new AssertionError("no notification " + text);
    }

    private static Intent target(String text) {
        // Unwraps the PendingIntent of the matching notification to the Intent it was built from,
        // so tests can read its component, data and extras.
        return shadowOf(find(text).contentIntent).getSavedIntent();
    }

    @Test
    public void messageToTheAppsAccountShowsItsNotification() throws Exception {
        String jid = openApp("dev" + System.nanoTime());
        // A type 1 message is expected to open CourseInfoActivity, with its id passed as the
        // courseId extra.
        send(jid, "{\"type\":1,\"id\":\"c1\",\"content\":\"New course\"}");
        TestServer.waitFor(() -> !notifications().isEmpty());
        assertEquals(CourseInfoActivity.class.getName(), target("New course").getComponent().getClassName());
        assertEquals("c1", target("New course").getStringExtra("courseId"));
    }

    @Test
    public void messageWhileAwayComesOnceAsOfflineMessage() throws Exception {
        String device = "dev" + System.nanoTime();
        String jid = openApp(device);
        // stop closes the app's session, so the message arrives while the account is offline. It
        // must be delivered on the next login under the same device id.
        stop();
        send(jid, "{\"type\":2,\"id\":\"b1\",\"content\":\"New book\"}");
        openApp(device);
        TestServer.waitFor(() -> !notifications().isEmpty());
        // After the first notification shows up, one more second passes so that a duplicate
        // delivery would have time to appear before the count of one is checked.
        Thread.sleep(1000);
        TestServer.waitFor(() -> true);
        assertEquals(1, notifications().size());
        assertEquals("b1", target("New book").getStringExtra("bookId"));
        // Exactly one msgAction broadcast is expected, with onlineMsg false, marking it as an
        // offline message. The default of true passed to getBooleanExtra makes a missing extra
        // fail too.
        List<Intent> sent = new ArrayList<Intent>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (MainActivity.msgAction.equals(i.getAction())) sent.add(i);
        }
        assertEquals(1, sent.size());
        assertFalse(sent.get(0).getBooleanExtra("onlineMsg", true));
    }

    private Object field(String name) throws Exception {
        // Reads a private NotificationService field of the current service instance by reflection.
        // A renamed field fails at run time with NoSuchFieldException.
        Field f = NotificationService.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(service.get());
    }

    /** Lets the given time pass, then sends the heartbeat and waits until the service's worker is idle. */
    private XMPPTCPConnection heartbeatAfter(long seconds) throws Exception {
        // Moves Robolectric's clock forward so the service's time checks see that many seconds
        // elapsed. The heartbeat action is the service class name plus "_ACTION_HEART".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(NotificationService.class.getName() + "_ACTION_HEART"));
        ThreadPoolExecutor worker = (ThreadPoolExecutor) field("executor");
        // The worker counts as idle once every task it was given has completed. Only then is the
        // connection field read.
        TestServer.waitFor(() -> worker.getCompletedTaskCount() == worker.getTaskCount());
        return (XMPPTCPConnection) field("connection");
    }

    @Test
    public void heartbeatReconnectsOnlyAfterNinetySecondsWithoutAConnectTask() throws Exception {
        openApp("dev" + System.nanoTime());
        XMPPTCPConnection first = (XMPPTCPConnection) field("connection");
        // After 89 seconds the same connection must remain and stay authenticated. After a further
        // 91 it must be replaced by a new authenticated one and the old one disconnected, so the
        // reconnect threshold lies between the two.
        assertSame(first, heartbeatAfter(89));
        assertTrue(first.isAuthenticated());
        XMPPTCPConnection second = heartbeatAfter(91);
        assertNotSame(first, second);
        assertFalse(first.isConnected());
        assertTrue(second.isAuthenticated());
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a browsable activity for a VIEW intent with an http URI, so the package
        // manager has an activity that web links can resolve to.
        Intent browser = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_DEFAULT)
                .addCategory(Intent.CATEGORY_BROWSABLE).setDataAndType(Uri.parse("http://"), null);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
        // A JSON array of objects whose body holds a message in lenient JSON: type 3 carries an
        // id, type 4 carries the URL in title, and type 9 is an unknown type.
        String msgs = "[{\"body\":\"{type:3,id:'k1',title:'T',shareConten:'S',content:'Page'}\"},"
                + "{\"body\":\"{type:4,title:'https://example.org/a',content:'Link'}\"},"
                + "{\"body\":\"{type:4,title:'ftp://example.org/a',content:'Ftp'}\"},"
                + "{\"body\":\"{type:9,content:'Unknown'}\"}]";
        // The receiver is called directly, so no server or service takes part in this test.
        new XmppMsgReceiver().onReceive(app, new Intent(MainActivity.msgAction).putExtra("onlineMsg", false).putExtra("msg", msgs));
        // Four messages give three notifications, because type 9 produces none. Type 3 opens
        // CourseKonwledgeInfoActivity with id k1, the https link becomes the intent's data, and
        // the ftp one is shown with no content intent at all.
        assertEquals(3, notifications().size());
        assertEquals(CourseKonwledgeInfoActivity.class.getName(), target("Page").getComponent().getClassName());
        assertEquals("k1", target("Page").getStringExtra("id"));
        assertEquals(Uri.parse("https://example.org/a"), target("Link").getData());
        assertNull(find("Ftp").contentIntent);
    }
}
