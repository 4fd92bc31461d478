#!/bin/sh
# Stand-in del servizio WebserverOSRA: certificato self-signed per localhost (repos/webserverOSRA.p12)
# e truststore di InviaA (repos/01sstore.key, con la password che InviaA imposta). Li crea una volta.
# Chiave EC: nelle prove il server gira nella JVM di InviaA, dove rampart registra un BouncyCastle
# vecchio, che non sa firmare RSA-PSS per TLS 1.3.
set -e
cd "$(dirname "$0")/.."
[ -f repos/webserverOSRA.p12 ] && [ -f repos/01sstore.key ] && exit 0
mkdir -p repos
rm -f repos/webserverOSRA.p12 repos/01sstore.key
keytool -genkeypair -alias localhost -keyalg EC -groupname secp256r1 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost -storetype PKCS12 -keystore repos/webserverOSRA.p12 -storepass webserverOSRA
keytool -exportcert -rfc -alias localhost -keystore repos/webserverOSRA.p12 -storepass webserverOSRA \
  | keytool -importcert -noprompt -alias webserverOSRA -storetype JKS -keystore repos/01sstore.key \
      -storepass '<TRUSTSTORE_PASSWORD>'
