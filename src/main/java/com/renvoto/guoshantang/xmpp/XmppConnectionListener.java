package com.renvoto.guoshantang.xmpp;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Follows the push connection. Smack's own reconnect is off, so a connection lost on an error
 * queues a new connect at once instead of waiting for the next heartbeat.
 */
class XmppConnectionListener implements ConnectionListener {

	private final NotificationService service;

	XmppConnectionListener(NotificationService service) {
		this.service = service;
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
		Log.e(NotificationService.TAG, "XMPP connection lost: " + e.getMessage());
		service.connect();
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
