#!/usr/bin/env bash
# Android side of the build, run by Maven in generate-sources (pom.xml, execution android-res):
# unpacks every AAR, puts its classes on the class path (target/classes), rewrites AAR resources that
# Debian's aapt 1 can't read, links src/main/res + assets with all AAR res into target/resources.ap_
# (the apk Robolectric loads), writes and compiles the R classes, copies the compile set to target/set-src and makes the
# TLS keystores of the local forum server.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${CLASSES:?}" "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}" "${ANDROID_ALL:?}"
S="$BASEDIR/scripts"
mkdir -p "$TARGET/aar" "$CLASSES"
IFS=':' read -r -a AARS < "$TARGET/aars.txt" || true

RES_ARGS=() ; LIBS=()
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$TARGET/aar/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES"
    done
    if [ -d "$dir/res" ]; then java "$S/FixAarRes.java" "$dir/res"; fi
    rm -f "$CLASSES/module-info.class"
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -f "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then LIBS+=("$dir"); fi
done

# framework resources of API 30-35 that the API-29 framework-res.apk lacks (ids of android-all 35)
OVERLAY="$TARGET/framework-overlay/framework-overlay.apk"
[ -f "$OVERLAY" ] || java "$S/FrameworkOverlay.java" "$FRAMEWORK_RES" "$ANDROID_ALL" "$TARGET/framework-overlay"

APP_RES=() ; ASSETS=()
[ -d "$BASEDIR/src/main/res" ] && APP_RES=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
GEN="$TARGET/r-src"
rm -rf "$GEN" "$TARGET/aapt-r" ; mkdir -p "$GEN" "$TARGET/aapt-r"
aapt package -f -m -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" -I "$OVERLAY" --auto-add-overlay \
  --min-sdk-version 21 --target-sdk-version 34 --no-version-vectors --no-crunch \
  -J "$TARGET/aapt-r" --output-text-symbols "$TARGET" -F "$TARGET/resources.ap_" \
  2>&1 | grep -v 'entry count inconsistent\|is beyond type entryCount\|^$' || true
[ -f "$TARGET/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# R of the app, of the project's other packages (copies of the whole table) and of each AAR (its own names)
java "$S/GenR.java" "$TARGET/aapt-r" "$TARGET/R.txt" "$GEN" "$APP_PACKAGE" "${EXTRA_PACKAGES:-}" "${LIBS[@]}"
# compiled here, so that kotlinc and javac read them as classes and not as 50+ MB of source
find "$GEN" -name R.java > "$TARGET/r-src.txt"
javac -J-Xmx3g -nowarn -encoding UTF-8 --release 17 -d "$CLASSES" @"$TARGET/r-src.txt"

bash "$S/compile-set.sh" "$BASEDIR" "$TARGET/set-src"

# The local forum server (stubs/server) and how a run reaches it: the run names the forum by "www." on the
# domain that the app's cookie jar serves (comm/CookieManager keeps cookies only for that domain), and the
# test JVM resolves those names to 127.0.0.1 through target/tls/hosts (jdk.net.hosts.file, pom.xml).
TLS="$TARGET/tls"
DOMAIN=$(grep -o 'endsWith("\.[A-Za-z0-9.-]*")' "$BASEDIR/src/main/java/soldelia/forum/comm/CookieManager.java" | head -1 | sed 's/endsWith("\.\(.*\)")/\1/')
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
    -ext "SAN=ip:127.0.0.1,dns:localhost,dns:www.$DOMAIN,dns:m.$DOMAIN" -keystore "$TLS/server.p12" -storetype PKCS12 \
    -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
  keytool -exportcert -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.cer" >/dev/null 2>&1
  keytool -importcert -alias server -file "$TLS/server.cer" -keystore "$TLS/truststore.p12" -storetype PKCS12 \
    -storepass changeit -noprompt >/dev/null 2>&1
fi
echo "127.0.0.1 localhost www.$DOMAIN m.$DOMAIN" > "$TLS/hosts"
echo "www.$DOMAIN" > "$TLS/forum-host.txt"
if [ -d "$BASEDIR/stubs/server/java" ]; then
  rm -rf "$TARGET/server-classes"; mkdir -p "$TARGET/server-classes"
  javac -nowarn -encoding UTF-8 --release 17 -d "$TARGET/server-classes" $(find "$BASEDIR/stubs/server/java" -name '*.java') \
    > "$TARGET/server-javac.log" 2>&1 || echo "forum server: compile failed, see target/server-javac.log" >&2
fi
