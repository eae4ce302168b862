#!/usr/bin/env bash
# Makes the certificate of the backend stand-in (stubs/backend/BackendServer.java): a key store for
# the server with every host of stubs/backend/hosts as a subject alternative name, and a trust store
# holding that certificate for the test JVM (surefire's argLine names both).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/backend
[ -f "$out/truststore.p12" ] && exit 0
mkdir -p "$out"
# keytool's notes are shown only when it fails
quiet() { local log; log=$("$@" 2>&1) || { echo "$log" >&2; return 1; }; }
rm -f "$out/keystore.p12" "$out/backend.crt"
san=$(awk '!/^#/ && $2 != "localhost" && NF { printf "%sdns:%s", sep, $2; sep="," }' stubs/backend/hosts)
quiet keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.events-app.example" \
    -ext "SAN=$san" -keystore "$out/keystore.p12" -storetype PKCS12 -storepass backend -keypass backend
quiet keytool -exportcert -rfc -alias backend -keystore "$out/keystore.p12" -storepass backend -file "$out/backend.crt"
quiet keytool -importcert -noprompt -alias backend -file "$out/backend.crt" -keystore "$out/truststore.p12" \
    -storetype PKCS12 -storepass backend
