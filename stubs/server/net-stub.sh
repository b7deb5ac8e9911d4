#!/usr/bin/env bash
# Starts and stops the stand-in server (Server.java) for the app's fixed hosts.
#
#   stubs/server/net-stub.sh start      certificate + trust store, start the server, wait until it listens
#   stubs/server/net-stub.sh stop       stop the server started by "start"
#   stubs/server/net-stub.sh run CMD…   start, run CMD, stop; exits with CMD's exit code
#
# Files go to <repo>/.netstub (kept out of target/ so "mvn clean" leaves it): truststore.p12 (password
# changeit), which the test JVM trusts (pom.xml, netstub.jvmArgs), server.p12, server.crt, server.pid,
# ready, server.log.
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
DIR="$HERE/../../.netstub"
PID_FILE="$DIR/server.pid"
READY_FILE="$DIR/ready"
LOG="$DIR/server.log"

stop() {
    if [ -f "$PID_FILE" ]; then
        kill "$(cat "$PID_FILE")" 2>/dev/null || true
    fi
    rm -f "$PID_FILE" "$READY_FILE"
}

# A certificate for every name in hosts, and a trust store holding it.
certs() {
    mkdir -p "$DIR"
    rm -f "$DIR/server.p12" "$DIR/server.crt" "$DIR/truststore.p12"
    local san
    san="$(grep -v '^[[:space:]]*#' "$HERE/hosts" | awk '{for(i=2;i<=NF;i++) print $i}' | sort -u |
        sed 's/^/dns:/' | paste -sd, -),ip:127.0.0.1"
    (
        cd "$DIR"
        keytool -genkeypair -alias netstub -keyalg RSA -keysize 2048 -validity 7 -dname "CN=netstub local stand-in" \
            -ext "SAN=$san" -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
        keytool -exportcert -alias netstub -rfc -file server.crt -keystore server.p12 -storetype PKCS12 -storepass changeit
        keytool -importcert -noprompt -alias netstub -file server.crt -keystore truststore.p12 -storetype PKCS12 \
            -storepass changeit
    ) >/dev/null 2>&1
}

start() {
    stop
    certs
    NETSTUB_KEYSTORE="$DIR/server.p12" NETSTUB_READY_FILE="$READY_FILE" NETSTUB_DATA="$HERE/data" \
        nohup java "$HERE/Server.java" >"$LOG" 2>&1 </dev/null &
    echo $! >"$PID_FILE"
    for _ in $(seq 120); do
        [ -f "$READY_FILE" ] && return 0
        kill -0 "$(cat "$PID_FILE")" 2>/dev/null || break
        sleep 0.5
    done
    echo "net-stub: the server did not start; server.log:" >&2
    cat "$LOG" >&2
    stop
    exit 1
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    run)
        shift
        start
        trap stop EXIT
        "$@"
        ;;
    *)
        echo "usage: $0 start | stop | run CMD [ARGS…]" >&2
        exit 2
        ;;
esac
