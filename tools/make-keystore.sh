#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources, after make-hosts.sh). Makes the TLS
# setting for the backend stand-in's https:// hosts: one self-signed certificate whose subject
# alternative names are every .example host name in $BUILD_DIR/hosts, kept in
#   $BUILD_DIR/tls/server.p12  key and certificate (the stand-in serves port 443 with it),
#   $BUILD_DIR/tls/trust.p12   the certificate alone (the test JVM's javax.net.ssl.trustStore),
#   $BUILD_DIR/tls/server.pem  the certificate as PEM (for curl --cacert).
# Both stores are PKCS12 with the password below. They are made again only when the names change.
set -eu
: "${BUILD_DIR:?}" "${KEYTOOL:?}"
PASS=backend-stand-in
dir=$BUILD_DIR/tls
mkdir -p "$dir"
names=$(grep -oE '[A-Za-z0-9.-]+\.example$' "$BUILD_DIR/hosts" | sort -u)
if [ -f "$dir/server.p12" ] && [ -f "$dir/trust.p12" ] && [ "$names" = "$(cat "$dir/names" 2>/dev/null)" ]; then
  echo "make-keystore: $dir up to date"
  exit 0
fi
san=$(printf '%s\n' localhost $names | sed 's/^/dns:/' | paste -sd, -)
rm -f "$dir/server.p12" "$dir/trust.p12" "$dir/server.pem"
"$KEYTOOL" -genkeypair -keystore "$dir/server.p12" -storetype PKCS12 -storepass "$PASS" \
  -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=backend stand-in" -ext "SAN=$san" -noprompt
"$KEYTOOL" -exportcert -keystore "$dir/server.p12" -storetype PKCS12 -storepass "$PASS" \
  -alias backend -rfc -file "$dir/server.pem"
"$KEYTOOL" -importcert -keystore "$dir/trust.p12" -storetype PKCS12 -storepass "$PASS" \
  -alias backend -file "$dir/server.pem" -noprompt
printf '%s\n' "$names" > "$dir/names"
echo "make-keystore: $(printf '%s\n' $names | grep -c .) names in $dir/server.p12, trust in $dir/trust.p12"
