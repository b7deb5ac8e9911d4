#!/usr/bin/env bash
# Starts and stops the stand-in server (Server.java) for the app's fixed hosts.
#
#   stubs/server/net-stub.sh start      certificate + trust store, start the server, wait until it answers
#   stubs/server/net-stub.sh stop       stop the server started by "start"
#   stubs/server/net-stub.sh run CMD…   start, run CMD, stop; exits with CMD's exit code
#
# Files go to NETSTUB_DIR (default <repo>/.netstub, kept out of target/ so "mvn clean" leaves it):
#   truststore.p12 (password changeit), server.p12, server.crt, server.pid, ready, server.log
# Environment: NETSTUB_DIR, NETSTUB_HTTPS_PORT (443), NETSTUB_HTTP_PORT (80), NETSTUB_MAX_SECONDS (3600).
# The test JVM then needs: -Djdk.net.hosts.file=stubs/server/hosts
#   -Djavax.net.ssl.trustStore=$NETSTUB_DIR/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
#   -Djavax.net.ssl.trustStoreType=PKCS12 (and the egress guard, see the README).
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
REPO="$(cd "$HERE/../.." && pwd)"
NETSTUB_DIR="${NETSTUB_DIR:-$REPO/.netstub}"
HTTPS_PORT="${NETSTUB_HTTPS_PORT:-443}"
HTTP_PORT="${NETSTUB_HTTP_PORT:-80}"
PID_FILE="$NETSTUB_DIR/server.pid"
READY_FILE="$NETSTUB_DIR/ready"
LOG="$NETSTUB_DIR/server.log"

# True if pid $1 is alive and is this very Server.java.
is_ours() {
    [ -n "${1:-}" ] && kill -0 "$1" 2>/dev/null &&
        tr '\0' ' ' <"/proc/$1/cmdline" 2>/dev/null | grep -qF "$HERE/Server.java"
}

stop_pid() {
    local pid="$1"
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 50); do
        kill -0 "$pid" 2>/dev/null || return 0
        sleep 0.1
    done
    kill -9 "$pid" 2>/dev/null || true
}

stop() {
    if [ -f "$PID_FILE" ]; then
        local pid
        pid="$(cat "$PID_FILE")"
        if is_ours "$pid"; then
            stop_pid "$pid"
        fi
    fi
    rm -f "$PID_FILE" "$READY_FILE"
}

# An earlier instance of this same server still holding our ports (its pid file lost): stop it by pid.
stop_stale_listeners() {
    command -v ss >/dev/null || return 0
    local pid
    for pid in $(ss -Hltnp "( sport = :$HTTPS_PORT or sport = :$HTTP_PORT )" 2>/dev/null |
        grep -o 'pid=[0-9]*' | cut -d= -f2 | sort -u); do
        if is_ours "$pid"; then
            echo "net-stub: stopping an earlier instance (pid $pid)" >&2
            stop_pid "$pid"
        fi
    done
}

certs() {
    mkdir -p "$NETSTUB_DIR"
    rm -f "$NETSTUB_DIR/server.p12" "$NETSTUB_DIR/server.crt" "$NETSTUB_DIR/truststore.p12"
    local san
    san="$(grep -v '^[[:space:]]*#' "$HERE/hosts" | awk '{for(i=2;i<=NF;i++) print $i}' | sort -u |
        sed 's/^/dns:/' | paste -sd, -),ip:127.0.0.1"
    (
        cd "$NETSTUB_DIR"
        keytool -genkeypair -alias netstub -keyalg RSA -keysize 2048 -validity 7 -dname "CN=netstub local stand-in" \
            -ext "SAN=$san" -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
        keytool -exportcert -alias netstub -rfc -file server.crt -keystore server.p12 -storetype PKCS12 \
            -storepass changeit 2>/dev/null
        keytool -importcert -noprompt -alias netstub -file server.crt -keystore truststore.p12 -storetype PKCS12 \
            -storepass changeit 2>/dev/null
    ) >/dev/null
}

fail_start() {
    echo "net-stub: $1; server.log:" >&2
    cat "$LOG" >&2 || true
    stop
    exit 1
}

start() {
    stop
    stop_stale_listeners
    certs
    rm -f "$READY_FILE"
    NETSTUB_KEYSTORE="$NETSTUB_DIR/server.p12" NETSTUB_HTTPS_PORT="$HTTPS_PORT" NETSTUB_HTTP_PORT="$HTTP_PORT" \
        NETSTUB_READY_FILE="$READY_FILE" NETSTUB_DATA="$HERE/data" \
        nohup java "$HERE/Server.java" >"$LOG" 2>&1 </dev/null &
    local pid=$!
    echo "$pid" >"$PID_FILE"
    for _ in $(seq 120); do
        kill -0 "$pid" 2>/dev/null || fail_start "the server exited"
        [ -f "$READY_FILE" ] && break
        sleep 0.5
    done
    [ -f "$READY_FILE" ] || fail_start "not ready after 60 s"
    curl -fsS --max-time 10 --cacert "$NETSTUB_DIR/server.crt" \
        --resolve "api.dietplans.example:$HTTPS_PORT:127.0.0.1" \
        "https://api.dietplans.example:$HTTPS_PORT/__ready" >/dev/null ||
        fail_start "no TLS answer from https://api.dietplans.example:$HTTPS_PORT/__ready"
    echo "net-stub: ready (pid $pid, https $HTTPS_PORT, http $HTTP_PORT, trust store $NETSTUB_DIR/truststore.p12)" >&2
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    run)
        shift
        [ $# -gt 0 ] || { echo "usage: $0 run CMD [ARGS…]" >&2; exit 2; }
        start
        trap stop EXIT
        set +e
        "$@"
        rc=$?
        exit "$rc"
        ;;
    *)
        echo "usage: $0 start | stop | run CMD [ARGS…]" >&2
        exit 2
        ;;
esac
