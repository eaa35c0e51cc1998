/*
 * A background service that keeps one XMPP connection and turns incoming chat messages into
 * broadcasts inside this app. ConnectTask and DisconnectTask do the connection work on the
 * single-thread executor, one at a time in the order submitted, unless a full queue drops waiting
 * tasks. The connectivity receiver, the heartbeat alarm and the control receiver queue these tasks
 * through connect() and disconnect(). A ConnectTask opens the connection if needed, registers the
 * device account, logs in, fetches offline messages and attaches the chat listener. Config fields
 * and lastConnectTime are shared between the main thread and the executor thread.
 */
package com.renvoto.guoshantang.xmpp;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONArray;
import org.json.JSONObject;

import com.renvoto.guoshantang.util.DeviceUtil;

/**
 * 接收推送消息的服务
 */
public class NotificationService extends Service {
    // 该service的Intent的action
    private static final String CLASS_NAME = NotificationService.class.getName();
    // 创建请求标记(在创建 PendingIntent 时使用)
    private static final int HEARTBEAT_REQUEST_CODE = Integer.MAX_VALUE - 10000;
    // 下线后的重连间隔最大值
    private static final long RECONNECT_THRESHOLD_MS = 90000;
    // 未收到数据包的最大超时时间,超时断开
    private static final long LAST_STANZA_TIMEOUT_MS = 200000;
    // 创建心跳广播的Action
    private static final String HEARTBEAT_ACTION = CLASS_NAME + "_ACTION_HEART";
    // 重复广播间隔
    private static final int HEARTBEAT_INTERVAL_MS = 30 * 1000;
    /**
     * Actions the control receiver listens for; senders must use these exact strings, built from
     * the full class name.
     */
    public static final String DISCONNECT_ACTION = CLASS_NAME + "_XmppDisconnectActionReceiver";
    public static final String CHANGE_SERVER_ACTION = CLASS_NAME + "_ChangeServerReceiver";

    static final String TAG = NotificationService.class.getSimpleName();

    /**
     * Null before onCreate and after onDestroy; connect and disconnect do nothing while it is null
     * or shut down.
     */
    private ThreadPoolExecutor executor = null;
    private BroadcastReceiver connectivityReceiver;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private HeartbeatReceiver heartbeatReceiver;
    private ControlReceiver controlReceiver;
    // 最后一次通信的时间
    private long lastConnectTime = 0;
    /**
     * Null after closeConnection, so the next ConnectTask builds a fresh one.
     */
    private XMPPTCPConnection connection;
    private ConnectionListener connectionListener;
    /**
     * One instance, added to the ChatManager of each connection that logs in.
     */
    private ChatManagerListener chatManagerListener = new ChatCreationListener(this);
    public ChatManager chatManager;
    private String host;
    private int port;
    private String domain;
    private String username;
    private String password;
    /**
     * Set only after a successful login and never reset, so registration is tried on every connect
     * pass until the first login and not again afterwards, even for a new server.
     */
    private boolean accountRegistered = false;

    // Service 第一次被创建的时候调用此方法
    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate()...");
        // Config is loaded first because the receivers registered below can queue a ConnectTask
        // that reads host, port and credentials.
        loadConfig();
        // These are static Smack defaults for connections created later: automatic reconnection is
        // off and a ping interval of 0 turns off periodic pings, leaving liveness to the heartbeat
        // and the last-stanza check in ConnectTask.
        ReconnectionManager.setEnabledPerDefault(false);
        PingManager.setDefaultPingInterval(0);
        // The executor must exist before the receivers are registered, since connect() does
        // nothing without it.
        createExecutor();
        // Starting the clock now means a service that never connects is put through a disconnect
        // once more than 90 s pass.
        lastConnectTime = SystemClock.elapsedRealtime();
        connectionListener = new XmppConnectionListener(this);
        registerListeners();
        scheduleHeartbeat();
        registerControlReceiver();
    }

    // Service 销毁时使用
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy()>>>");
        // Sources of new tasks are removed first; shutdownNow then drops queued tasks and
        // interrupts a running one, and the connection is closed on this thread because no
        // executor is left to do it.
        unregisterListeners();
        unregisterControlReceiver();
        cancelHeartbeat();
        shutdownExecutor();
        closeConnection();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind()...");
        // Null means clients cannot bind to get an interface.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind()...");
        // true asks the system to call onRebind when a client binds again.
        return true;
    }

    // ===============================================================================
    private void loadConfig() {
        // Also called by ControlReceiver on a server change; ConnectTask reads these fields later
        // on the executor thread.
        host = XmppConfig.getHost(NotificationService.this);
        port = XmppConfig.getPort(NotificationService.this);
        // The domain is the server's; the device id is the user name, giving each device its own
        // account.
        domain = XmppConfig.getDomain(this);
        username = DeviceUtil.getDeviceId(this);
        password = "<xmpp-password>";
    }

    /**
     * 创建XmppService的意图对象
     */
    public static Intent newIntent(Context context) {
        // Setting the package limits the intent to this app, which Android 5.0 and later require
        // for service intents without a component.
        Intent notifyIntent = new Intent(CLASS_NAME);
        notifyIntent.setPackage(context.getPackageName());
        return notifyIntent;
    }

    // ===============================================================================
    private void registerListeners() {
        // 网络情况监听
        phoneStateListener = new PhoneStateChangeListener(this);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

        // 网络情况监听
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is sticky, so the receiver fires as soon as it is registered and
        // queues the first connect or disconnect.
        this.registerReceiver(connectivityReceiver, filter);
    }

    private void unregisterListeners() {
        // Must pair with registerListeners; unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(connectivityReceiver);
    }

    // ===============================================================================
    private void shutdownExecutor() {
        if (isExecutorActive()) {
            executor.shutdownNow();
        }
        // Cleared even when already shut down, so connect() becomes a no-op and createExecutor can
        // build a new pool.
        executor = null;
    }

    private boolean isExecutorActive() {
        return executor != null && !executor.isShutdown();
    }

    private void createExecutor() {
        if (executor == null) {
            executor = ExecutorFactory.createExecutor();
        }
    }

    // ===============================================================================
    // 心跳广播接收者:超过阈值未通信则先断开,随后重连
    private class HeartbeatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: the last successful connect pass is at 0 s; ticks at about 30, 60 and 90 s
            // see gaps not over 90000 ms. The tick at about 120 s sees 120000 > 90000, queues a
            // disconnect, restarts the clock, then queues a connect that runs after it on the same
            // thread.
            if (lastConnectTime != 0 && (SystemClock.elapsedRealtime() - lastConnectTime) > RECONNECT_THRESHOLD_MS) {
                disconnect();
                // Restarting the clock gives the new connect pass 90 s before another forced
                // disconnect.
                lastConnectTime = SystemClock.elapsedRealtime();
            }
            connect();
        }
    }

    // 重复定时广播,触发检测心跳
    private void scheduleHeartbeat() {
        heartbeatReceiver = new HeartbeatReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(HEARTBEAT_ACTION);
        registerReceiver(heartbeatReceiver, filter);

        Intent intent = new Intent(HEARTBEAT_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, HEARTBEAT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // First tick 2 s from now, then every 30 s of wall-clock time, waking the device; from
        // Android 4.4 on, setRepeating is inexact, so ticks can drift or be batched.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, HEARTBEAT_INTERVAL_MS, pendingIntent);
    }

    private void cancelHeartbeat() {
        unregisterReceiver(heartbeatReceiver);
        Intent intent = new Intent(HEARTBEAT_ACTION);
        // Built with the same action and request code as in scheduleHeartbeat, so
        // AlarmManager.cancel matches that alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast(NotificationService.this, HEARTBEAT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
    }

    private class ConnectTask implements Runnable {
        @Override
        public void run() {
            try {
                // The DIGEST-MD5 blacklist below is a static Smack setting, so it governs every
                // later login, not only this connection's.
                Log.e(TAG, "XMPP连接任务");
                // 禁用DIGEST-MD5认证机制
                SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");

                if (isConnected()) {
                    try {
                        // A connected socket with no stanza received for at least 200000 ms (200
                        // s) is treated as dead: a disconnect is queued and this pass ends,
                        // leaving the next heartbeat to reconnect.
                        long last = connection.getLastStanzaReceived();
                        if (System.currentTimeMillis() - last >= LAST_STANZA_TIMEOUT_MS) {
                            Log.e(TAG, "XMPP 已断开超过" + LAST_STANZA_TIMEOUT_MS);
                            disconnect();
                            return;
                        } else {
                            Log.e(TAG, "XMPP 已连接");
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "XMPP检查离线异常" + (ex == null ? "" : ex.getMessage()));
                        disconnect();
                        return;
                    }
                } else {
                    Log.e(TAG, "xmpp服务器参数" + host + "<>" + port);
                    // connection may still hold an unconnected object, so a disconnect is queued
                    // to clear it before the next try.
                    if (!openConnection()) {
                        Log.e(TAG, "连接失败，断开连接");
                        disconnect();
                        return;
                    }
                }

                // 注册账号
                if (!accountRegistered) {
                    // A registration failure is only logged, and login is tried anyway.
                    try {
                        Map<String, String> attr = new HashMap<String, String>();
                        attr.put("username", username);
                        attr.put("name", username);
                        attr.put("password", password);
                        // Whole seconds since the epoch, e.g. 1234567 ms becomes 1234.
                        attr.put("creationDate", (System.currentTimeMillis() / 1000) + "");

                        AccountManager accountManager = AccountManager.getInstance(connection);
                        accountManager.createAccount(username, password, attr);
                    } catch (Exception e) {
                        Log.e(TAG, "register异常=" + (e == null ? "" : e.getMessage()));
                    }
                }

                // 登陆
                if (!connection.isAuthenticated()) {
                    try {
                        Log.e(TAG, "XMPP 未登录");
                        connection.login();
                        // The chat listener is attached before deliverOfflineMessages sends the
                        // available presence, so live messages that arrive after presence are
                        // already caught.
                        chatManager = ChatManager.getInstanceFor(connection);
                        chatManager.addChatListener(chatManagerListener);
                        deliverOfflineMessages();
                        afterLogin();
                        // Reached only if every step above succeeded; any failure queues a
                        // disconnect, and the next heartbeat retries, registration included, on a
                        // fresh connection. Only a pass that completes resets lastConnectTime, the
                        // clock HeartbeatReceiver checks.
                        accountRegistered = true;
                        Log.e(TAG, "XMPP 登陆成功");
                    } catch (Exception e) {
                        Log.e(TAG, "login异常=" + (e == null ? "" : e.getMessage()));
                        disconnect();
                        return;
                    }
                } else {
                    Log.e(TAG, "XMPP已登陆成功");
                }

                // 更新最后一次通信时间
                lastConnectTime = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                // Other failures are only logged, with no disconnect queued, so the next heartbeat
                // picks up whatever state remains.
                Log.e(TAG, "ConnectTask异常=" + (e == null ? "" : e.getMessage()));
            }
        }
    }

    private class DisconnectTask implements Runnable {
        @Override
        public void run() {
            closeConnection();
        }
    }
    
    // 提交连接任务
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void connect() {
        if (isExecutorActive()) {
            // Each call queues a new task even if one is already waiting; when the queue already
            // holds three, the rejection handler empties it and keeps only this one.
            executor.execute(new ConnectTask());
        }
    }

    // 提交断开连接任务
    public void disconnect() {
        if (isExecutorActive()) {
            executor.execute(new DisconnectTask());
        }
    }

    // ===============================================================================
    // 关闭连接，并将connection=null
    private void closeConnection() {
        try {
            if (connection != null) {
                // The reference is nulled on both paths, even when disconnect throws, so
                // isConnected reads false afterwards.
                if (connection.isConnected())
                    connection.disconnect();
                connection = null;
            }
        } catch (Exception ce) {
            if (ce != null)
                ce.printStackTrace();
            connection = null;
        }
    }

    // 创建XMPP连接对象
    private boolean openConnection() {
        android.util.Log.e("connection", "创建XMPP连接...");
        try {
            XMPPTCPConnectionConfiguration config = XmppConfig.createConfiguration(host, port, domain, username, password);
            connection = new XMPPTCPConnection(config);
            // The listener is added before connect() so it sees this connection's events from the
            // start; each call replaces the reference, and ConnectTask calls this only when
            // isConnected is false.
            connection.addConnectionListener(connectionListener);
            connection.connect();
            android.util.Log.e("connection", "XMPP连接成功");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isConnected() {
        if (connection == null || !connection.isConnected()) {
            return false;
        }
        return true;
    }

    // ===============================================================================
    /**
     * 接收所有未读推送消息
     */
    private void deliverOfflineMessages() throws XMPPException, SmackException.NoResponseException, SmackException.NotConnectedException {
        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(connection);
        // Messages are fetched, then deleted from the server store; if either call throws,
        // ConnectTask's login handler queues a disconnect and nothing is broadcast.
        List<Message> offlineMessages = offlineMessageManager.getMessages();
        offlineMessageManager.deleteMessages();

        // 开始接收信息
        Presence presence = new Presence(Presence.Type.available);
        // Presence is sent after retrieval because an XMPP server delivers stored messages once
        // the client's initial presence is available.
        connection.sendStanza(presence);

        broadcastMessages(offlineMessages);
    }

    /**
     * 登陆成功后做的操作
     */
    private void afterLogin() {
    }

    // ===============================================================================
    // 注册控制广播
    public void registerControlReceiver() {
        controlReceiver = new ControlReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority affects only ordered broadcasts; plain sendBroadcast delivery ignores it.
        filter.setPriority(1000);
        filter.addAction(CHANGE_SERVER_ACTION);
        filter.addAction(DISCONNECT_ACTION);
        registerReceiver(controlReceiver, filter);
    }

    public void unregisterControlReceiver() {
        unregisterReceiver(controlReceiver); 
    }

    /**
     * 广播一条推送消息
     */
    public void broadcastMessage(Message message) {
        // One message becomes one JSON object sent with onlineMsg=true.
        if (message == null) {
            return;
        }
        String body = messageToJson(message);
        broadcastPayload(true, body);
    }

    /**
     * 广播所有的推送消息
     */
    public void broadcastMessages(List<Message> messages) {
        // A null or empty list sends nothing, so receivers never get an empty array.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        String body = messagesToJson(messages);
        broadcastPayload(false, body);
    }

    /**
     * 发送广播消息
     */
    private void broadcastPayload(boolean isOnline, String payload) {
        // Receivers must match this action, e.g.
        // "com.renvoto.guoshantang.xmpp.NotificationService.ACTION_MSG". onlineMsg=true carries one
        // JSON object; false carries a JSON array of offline messages.
        String myaction = NotificationService.class.getPackage().getName() + ".NotificationService.ACTION_MSG";
        Intent intent = new Intent(myaction);
        // The package limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("onlineMsg", isOnline);
        intent.putExtra("msg", payload);
        sendBroadcast(intent);
    }

    private String messageToJson(Message message) {
        JSONObject messageJson = new JSONObject();
        try {
            // The resource is cut from the sender: user@host/phone becomes user@host. A null
            // sender throws and is swallowed, leaving {} as the payload; a null body leaves the
            // body key out.
            messageJson.put("from", message.getFrom().split("/")[0]);
            messageJson.put("body", message.getBody());
        } catch (Exception e) {
        }

        return messageJson.toString();
    }

    private String messagesToJson(List<Message> messages) {
        JSONArray msgs = new JSONArray();
        for (Message message : messages) {
            try {
                JSONObject messageJson = new JSONObject();
                // A message that throws is left out, so the array can be shorter than the list.
                messageJson.put("from", message.getFrom().split("/")[0]);
                messageJson.put("body", message.getBody());
                msgs.put(messageJson);
            } catch (Exception e) {
            }
        }
        return msgs.toString();
    }

    // ===============================================================================
    // 接收控制广播(断开连接、更换服务器)
    private class ControlReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // 断开连接
            if (DISCONNECT_ACTION.equals(action)) {
                Log.d(TAG, "断开连接");
                // Only queues the close; the next heartbeat calls connect again, so the disconnect
                // lasts until then.
                disconnect();
            }
            // 重连
            else if (CHANGE_SERVER_ACTION.equals(intent.getAction())) {
                Log.e(TAG, "更换xmpp服务器连接");
                // The new config is read before both tasks are queued, and the single thread runs
                // the close before the connect, which opens the new host; registration is skipped
                // there once a login has succeeded before.
                loadConfig();
                disconnect();
                connect();
            }
        }
    }
}
