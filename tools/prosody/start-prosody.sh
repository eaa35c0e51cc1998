#!/bin/bash
# Starts the XMPP server of the app's push messages (prosody, Debian package "prosody") on
# 127.0.0.1:5222 in the background, as the current user (root is allowed), with its data in
# $PROSODY_DATA (default /tmp/guoshantang-prosody). Does nothing if the port already answers;
# returns once it does (exit 1 if it doesn't within 20 s).
set -u
export PROSODY_HOME="$(cd "$(dirname "$0")" && pwd)"
export PROSODY_DATA="${PROSODY_DATA:-/tmp/guoshantang-prosody}"
PORT=5222

answers() { (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; }

answers && exit 0
command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install -y prosody)" >&2; exit 1; }
mkdir -p "$PROSODY_DATA"
setsid nohup prosody --config "$PROSODY_HOME/prosody.cfg.lua" -F >>"$PROSODY_DATA/stdout.log" 2>&1 < /dev/null &
for _ in $(seq 1 100); do
	answers && exit 0
	sleep 0.2
done
echo "prosody did not start; see $PROSODY_DATA/prosody.log" >&2
exit 1
