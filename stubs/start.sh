#!/usr/bin/env bash
# The start: runs the site-server stub on this machine (127.0.0.1, port $1 or 8765) and launches the app's
# LoginActivity against it under Robolectric (src/test/java/com/valrivik/premium/StartApp.java).
set -eu
cd "$(dirname "$0")/.."
port=${1:-8765}
python3 stubs/site_server.py "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q test -Dtest=StartApp -Dsite.url="http://127.0.0.1:$port/"
