#!/usr/bin/env bash
# Starts the app in MicroEmulator's window, with the SMS service stand-in (started once, on ports
# 80 and 443 of this machine) and the settings that point the app at it.
#   PHONE_NUMBER  the phone's own number, country code and number in digits (default 15551234567)
#   PHONE_HOME    the phone's home folder: its record stores and contacts (default target/phone1)
#   CONTACTS      the contact book file (default $PHONE_HOME/contacts.txt)
#   HEADLESS=1    MicroEmulator without a window (org.microemu.app.Headless)
set -euo pipefail
cd "$(dirname "$0")"
PHONE_NUMBER=${PHONE_NUMBER:-15551234567}
PHONE_HOME=$(mkdir -p "${PHONE_HOME:-target/phone1}" && cd "${PHONE_HOME:-target/phone1}" && pwd)
CONTACTS=${CONTACTS:-$PHONE_HOME/contacts.txt}
RUN=target/run
HOSTS="register.smsservice.example sendmessage.smsservice.example getmessage.smsservice.example taf.smsservice.example sendgreeting.smsservice.example api.smsservice.example contacts.smsservice.example www.smsservice.example"

if [ ! -f target/classpath.txt ] || [ ! -d target/classes ]; then
  mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
CP=target/classes:$(cat target/classpath.txt)
mkdir -p "$RUN"
echo "127.0.0.1 $HOSTS" > "$RUN/hosts"
if [ ! -f "$RUN/trust.p12" ]; then
  SAN=$(printf 'dns:%s,' $HOSTS)
  keytool -genkeypair -alias service -keyalg RSA -keysize 2048 -validity 365 -dname CN=smsservice.example \
    -ext "SAN=${SAN%,}" -keystore "$RUN/service.p12" -storetype PKCS12 -storepass changeit
  keytool -exportcert -alias service -keystore "$RUN/service.p12" -storepass changeit -file "$RUN/service.crt"
  keytool -importcert -noprompt -alias service -file "$RUN/service.crt" -keystore "$RUN/trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
  java -cp "$CP" smsservice.SmsService 80 443 "$RUN/service.p12" changeit > "$RUN/service.log" 2>&1 &
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
  echo "SMS service started; its log (invites, voice codes): $RUN/service.log"
fi
[ -f "$CONTACTS" ] || touch "$CONTACTS"
MAIN=org.microemu.app.Main
[ "${HEADLESS:-}" = 1 ] && MAIN=org.microemu.app.Headless
exec java -Djdk.net.hosts.file="$RUN/hosts" -Djavax.net.ssl.trustStore="$RUN/trust.p12" \
  -Djavax.net.ssl.trustStorePassword=changeit -Dphone.number="$PHONE_NUMBER" -Dpim.contacts="$CONTACTS" \
  -Duser.home="$PHONE_HOME" ${HEADLESS:+-Djava.awt.headless=true} -cp "$CP" $MAIN --rms file \
  com.sytario.midlet.JaxtrPrototype --propertiesjad TextApp.jad
