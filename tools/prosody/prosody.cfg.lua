-- Prosody, the XMPP server of the app's push messages (xmpp/NotificationService, xmpp/XmppConfig),
-- on this machine only: loopback, no TLS, open in-band registration, offline messages kept.
-- start-prosody.sh sets PROSODY_HOME (this folder) and PROSODY_DATA (the data folder).

run_as_root = true
data_path = ENV_PROSODY_DATA
pidfile = ENV_PROSODY_DATA .. "/prosody.pid"
log = { info = ENV_PROSODY_DATA .. "/prosody.log" }
plugin_paths = { ENV_PROSODY_HOME .. "/modules" }
certificates = ENV_PROSODY_DATA  -- none: no TLS

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

modules_enabled = {
	"roster"; "saslauth"; "disco"; "ping";
	"register";          -- in-band registration (the service creates its own account)
	"offline";           -- messages to an absent user are stored
	"offline_flexible";  -- and fetched and purged by the client (XEP-0013, modules/)
}
modules_disabled = { "s2s"; "s2s_auth_certs" }

authentication = "internal_hashed"
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "localhost"
