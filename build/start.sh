#!/usr/bin/env bash
# Starts the server replacement and the app's launcher screen under Robolectric; prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8089}
python3 stubs/server.py --port "$port" &
server=$!
trap 'kill $server' EXIT
until python3 -c "import socket; socket.create_connection(('127.0.0.1', $port))" 2>/dev/null; do sleep 0.2; done
mvn -B -ntp -q test -Dtest=StartTest -Dltl.server="http://127.0.0.1:$port" -Dsurefire.failIfNoSpecifiedTests=false
