#!/bin/bash
# Starts the local Parse backend for the app and its tests: PostgreSQL 15 + PostGIS (Debian) and
# parse-server (npm, see package.json) on http://127.0.0.1:1337/parse with the cloud code in cloud/.
# Installs what is missing, creates the cluster, role and database, and returns once the server's
# health check answers. Safe to run again: what already runs is left as it is. Run as root.
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
STATE=/tmp/belleren-parse
LOG="$STATE/parse-server.log"
PIDFILE="$STATE/parse-server.pid"
HEALTH=http://127.0.0.1:1337/parse/health
PGVER=15
DB=belleren
DBUSER=belleren
DBPASS=belleren

mkdir -p "$STATE"
# one start at a time (several test runs may call this together)
exec 9>"$STATE/start.lock"
flock 9
say() { echo "[parse] $*"; }
healthy() { curl -fsS -m 3 -H 'X-Parse-Application-Id: belleRenAppId' "$HEALTH" 2>/dev/null | grep -q '"ok"'; }
# the app's built-in courses (TableLocation.createDefaultParcours): a parcours row each, made once
builtin_parcours() {
  local api=http://127.0.0.1:1337/parse/classes/parcours id name
  local keys=(-H 'X-Parse-Application-Id: belleRenAppId' -H 'X-Parse-Master-Key: belleRenMasterKey')
  while IFS=: read -r id name; do
    curl -fsS -m 10 -G "${keys[@]}" --data-urlencode "where={\"onlineID\":\"$id\"}" -d count=1 -d limit=0 "$api" \
      | grep -q '"count":0' || continue
    say "built-in parcours $id"
    curl -fsS -m 10 -o /dev/null "${keys[@]}" -H 'Content-Type: application/json' "$api" \
      -d "{\"onlineID\":\"$id\",\"name\":\"$name\",\"status\":\"A\",\"ACL\":{\"*\":{\"read\":true}}}"
  done <<'LIST'
AT_3DSB_00:No Name Parcours
AT_3DSB_50:Training
AT_3DSB_51:Private
AT_3DSB_52:Indoor
AT_3DSB_53:Outdoor
LIST
}

if healthy; then
  say "parse-server already answers on $HEALTH"
  builtin_parcours
  exit 0
fi

# 1. Debian packages
need=()
for p in postgresql-$PGVER postgresql-$PGVER-postgis-3 postgresql-client-$PGVER; do
  dpkg-query -W -f='${Status}' "$p" 2>/dev/null | grep -q "install ok installed" || need+=("$p")
done
for c in curl node npm; do
  command -v "$c" >/dev/null 2>&1 || need+=("$([ "$c" = node ] && echo nodejs || echo "$c")")
done
if [ ${#need[@]} -gt 0 ]; then
  say "installing ${need[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq >>"$STATE/apt.log" 2>&1
  apt-get install -y -qq "${need[@]}" >>"$STATE/apt.log" 2>&1 9>&-
fi

# 2. parse-server from npm (exact versions from package-lock.json)
if [ ! -f "$HERE/node_modules/.package-lock.json" ] || [ "$HERE/package-lock.json" -nt "$HERE/node_modules/.package-lock.json" ]; then
  say "npm ci"
  (cd "$HERE" && npm ci --no-audit --no-fund >"$STATE/npm.log" 2>&1) || { cat "$STATE/npm.log"; exit 1; }
fi

# 3. PostgreSQL cluster, role, database, PostGIS
if ! pg_lsclusters -h | awk '{print $1"/"$2}' | grep -qx "$PGVER/main"; then
  say "creating cluster $PGVER/main"
  pg_createcluster "$PGVER" main --port 5432 >>"$STATE/pg.log" 2>&1 9>&-
fi
if ! pg_lsclusters -h | awk -v v="$PGVER" '$1==v && $2=="main" {print $4}' | grep -q online; then
  say "starting cluster $PGVER/main"
  pg_ctlcluster "$PGVER" main start >>"$STATE/pg.log" 2>&1 9>&-
fi
for i in $(seq 1 30); do
  runuser -u postgres -- pg_isready -q -h 127.0.0.1 -p 5432 && break
  sleep 1
done
psql_pg() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA -p 5432 "$@"; }
if [ "$(psql_pg -c "SELECT 1 FROM pg_roles WHERE rolname='$DBUSER'")" != "1" ]; then
  say "creating role $DBUSER"
  psql_pg -c "CREATE ROLE $DBUSER LOGIN PASSWORD '$DBPASS'"
fi
if [ "$(psql_pg -c "SELECT 1 FROM pg_database WHERE datname='$DB'")" != "1" ]; then
  say "creating database $DB"
  psql_pg -c "CREATE DATABASE $DB OWNER $DBUSER"
fi
psql_pg -d "$DB" -c "SET client_min_messages = warning; CREATE EXTENSION IF NOT EXISTS postgis"

# 4. parse-server in the background (working directory $STATE: uploaded files go to $STATE/files/pfiles)
if [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  say "parse-server process $(cat "$PIDFILE") exists, waiting for it"
else
  say "starting parse-server (log: $LOG)"
  cd "$STATE"
  setsid nohup node "$HERE/server.js" >>"$LOG" 2>&1 < /dev/null 9>&- &
  echo $! >"$PIDFILE"
  cd - >/dev/null
fi
for i in $(seq 1 90); do
  if healthy; then
    say "parse-server answers on $HEALTH"
    builtin_parcours
    exit 0
  fi
  if ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
    say "parse-server stopped; last lines of $LOG:"
    tail -n 40 "$LOG"
    exit 1
  fi
  sleep 1
done
say "parse-server did not answer within 90 s; last lines of $LOG:"
tail -n 40 "$LOG"
exit 1
