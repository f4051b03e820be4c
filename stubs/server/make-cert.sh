#!/bin/sh
# Replacement of the app's backend for this machine: makes its TLS key store, trust store and hosts file.
# Writes into the given directory (default target/): stub-server.p12 (CA-signed key for the app's https
# hosts), stub-ca.crt, stub-truststore.p12 (that CA only) and hosts (those names -> 127.0.0.1).
set -e
OUT=${1:-target}
PASS=stubserver
HOSTS="mock-a.example mock-b.example mock-c.example docs-site.example"
mkdir -p "$OUT"
cd "$OUT"
echo "127.0.0.1 localhost $HOSTS $(hostname)" > hosts
[ -f stub-server.p12 ] && [ -f stub-truststore.p12 ] && exit 0
rm -f stub-ca.p12 stub-ca.crt stub-server.p12 stub-server.crt stub-truststore.p12
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
K="keytool -noprompt -storetype PKCS12 -storepass $PASS -keypass $PASS"
$K -genkeypair -keystore stub-ca.p12 -alias ca -keyalg RSA -keysize 2048 -validity 3650 \
   -dname "CN=stub-server local CA" -ext bc:c
$K -exportcert -keystore stub-ca.p12 -alias ca -rfc -file stub-ca.crt
$K -genkeypair -keystore stub-server.p12 -alias server -keyalg RSA -keysize 2048 -validity 3650 \
   -dname "CN=mock-a.example"
$K -certreq -keystore stub-server.p12 -alias server -file stub-server.csr
$K -gencert -keystore stub-ca.p12 -alias ca -infile stub-server.csr -outfile stub-server.crt -rfc -validity 3650 \
   -ext "SAN=$SAN" -ext ku:c=digitalSignature,keyEncipherment -ext eku=serverAuth
$K -importcert -keystore stub-server.p12 -alias ca -file stub-ca.crt
$K -importcert -keystore stub-server.p12 -alias server -file stub-server.crt
$K -importcert -keystore stub-truststore.p12 -alias stub-ca -file stub-ca.crt
rm -f stub-server.csr stub-ca.p12
