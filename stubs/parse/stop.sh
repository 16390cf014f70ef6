#!/bin/bash
# Stops the parse-server that start.sh started and the PostgreSQL cluster. The data stays.
STATE=/tmp/belleren-parse
PIDFILE="$STATE/parse-server.pid"
if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  kill "$(cat "$PIDFILE")"
  for i in $(seq 1 20); do kill -0 "$(cat "$PIDFILE")" 2>/dev/null || break; sleep 0.5; done
  echo "[parse] parse-server stopped"
fi
rm -f "$PIDFILE"
if pg_lsclusters -h 2>/dev/null | awk '$1=="15" && $2=="main" {print $4}' | grep -q online; then
  pg_ctlcluster 15 main stop && echo "[parse] PostgreSQL 15/main stopped"
fi
exit 0
