/*
 * Implements Smack's connection callbacks for the push connection. It writes connect, login and
 * close events to the log under NotificationService's tag, and the reconnection callbacks do
 * nothing.
 */
package com.renvoto.guoshantang.xmpp;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Logs the push connection's events. Reconnecting is left to the service's heartbeat.
 */
class XmppConnectionListener implements ConnectionListener {

	/**
	 * The service argument is accepted but not kept.
	 */
	XmppConnectionListener(NotificationService service) {
	}

	@Override
	public void connected(XMPPConnection connection) {
		Log.e(NotificationService.TAG, "XMPP connected");
	}

	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		Log.e(NotificationService.TAG, "XMPP authenticated");
	}

	@Override
	public void connectionClosed() {
		Log.e(NotificationService.TAG, "XMPP connection closed");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		// Only the exception's message is logged, not its stack trace.
		Log.e(NotificationService.TAG, "XMPP connection lost: " + e.getMessage());
	}

	@Override
	public void reconnectionSuccessful() {
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}
}
