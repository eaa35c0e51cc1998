-- Flexible offline message retrieval (XEP-0013), the two requests Smack's OfflineMessageManager
-- sends: <fetch/> sends every stored message (tagged with its <offline><item node=.../>), then the
-- result; <purge/> deletes them. Uses mod_offline's store, so a client that sends its presence
-- after the purge gets nothing twice.
local st = require "util.stanza";
local datetime = require "util.datetime";

local xmlns_offline = "http://jabber.org/protocol/offline";
local offline_messages = module:open_store("offline", "archive");

module:depends("offline");
module:add_feature(xmlns_offline);

module:hook("iq-get/self/" .. xmlns_offline .. ":offline", function(event)
	local origin, stanza = event.origin, event.stanza;
	if not stanza.tags[1]:get_child("fetch") then return; end
	-- Smack sends <fetch/> before it starts collecting the messages, so they go out half a second later.
	module:add_timer(0.5, function()
		local data = offline_messages:find(origin.username);
		if data then
			for id, message, when in data do
				message:tag("delay", { xmlns = "urn:xmpp:delay", from = origin.host, stamp = datetime.datetime(when) }):up();
				message:tag("offline", { xmlns = xmlns_offline }):tag("item", { node = tostring(id or when) }):up():up();
				origin.send(message);
			end
		end
		origin.send(st.reply(stanza));
	end);
	return true;
end);

module:hook("iq-set/self/" .. xmlns_offline .. ":offline", function(event)
	local origin, stanza = event.origin, event.stanza;
	if not stanza.tags[1]:get_child("purge") then return; end
	offline_messages:delete(origin.username);
	origin.send(st.reply(stanza));
	return true;
end);
