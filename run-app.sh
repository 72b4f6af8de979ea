#!/usr/bin/env bash
# Starts the stand-in server (stubs/server/server.py, not the real backend) on 127.0.0.1,
# waits until it answers, runs the app's start example (StartApp, under Robolectric) against it,
# then stops the server. Port: STUB_PORT (default 8080).
set -euo pipefail
cd "$(dirname "$0")"
PORT="${STUB_PORT:-8080}"
BASE="http://127.0.0.1:${PORT}/"

python3 -c "import socket, sys; s = socket.socket(); s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1); s.bind(('127.0.0.1', int(sys.argv[1])))" "$PORT" 2>/dev/null \
  || { echo "port $PORT is already in use: stop what holds it or set STUB_PORT" >&2; exit 1; }
python3 stubs/server/server.py --port "$PORT" &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null || true; wait "$SERVER_PID" 2>/dev/null || true' EXIT

for _ in $(seq 1 50); do
  kill -0 "$SERVER_PID" 2>/dev/null || { echo "stand-in server failed to start" >&2; exit 1; }
  if python3 -c "import urllib.request, sys; urllib.request.urlopen(sys.argv[1] + 'payment_settings.php', timeout=1)" "$BASE" 2>/dev/null; then
    break
  fi
  sleep 0.2
done
python3 -c "import urllib.request, sys; urllib.request.urlopen(sys.argv[1] + 'payment_settings.php', timeout=1)" "$BASE" \
  || { echo "stand-in server did not answer on $BASE" >&2; exit 1; }

mvn -B -q test -Dtest=StartApp -Dapp.baseUrl="$BASE"
