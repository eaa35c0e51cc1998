/*
 * Reads the push server's host, port and domain from JVM system properties, falling back to
 * defaults. It builds Smack TCP connection settings from them and a user's credentials.
 */
package com.renvoto.guoshantang.xmpp;

import android.content.Context;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * The push server's address and domain, and the connection settings built from them. The
 * settings "guoshantang.xmpp.host", "guoshantang.xmpp.port" and "guoshantang.xmpp.domain" point
 * them elsewhere; by default they name the XMPP server on this machine (tools/prosody).
 */
public class XmppConfig {

	public static String getHost(Context context) {
		// The Context is unused, and the property is read again on every call.
		return System.getProperty("guoshantang.xmpp.host", "127.0.0.1");
	}

	public static int getPort(Context context) {
		// A setting that is not a number makes parseInt throw NumberFormatException.
		return Integer.parseInt(System.getProperty("guoshantang.xmpp.port", "5222"));
	}

	public static String getDomain(Context context) {
		return System.getProperty("guoshantang.xmpp.domain", "localhost");
	}

	/**
	 * Connects straight to host:port (no DNS lookup) without TLS. No presence is sent on login:
	 * the service sends it itself once the offline messages are fetched.
	 */
	public static XMPPTCPConnectionConfiguration createConfiguration(String host, int port, String domain,
			String username, String password) {
		// The resource is always "push" and the connect timeout is 10000 ms.
		return XMPPTCPConnectionConfiguration.builder()
				.setHost(host)
				.setPort(port)
				.setServiceName(domain)
				.setUsernameAndPassword(username, password)
				.setResource("push")
				.setSecurityMode(SecurityMode.disabled)
				.setSendPresence(false)
				.setConnectTimeout(10000)
				.build();
	}
}
