#!/bin/sh
# Unpacks the AAR dependencies into target/classes and builds R classes and the resource table with aapt.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""; PKGS=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../aar/$(basename "$d")/classes.jar")
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf $T/classes/META-INF
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES --auto-add-overlay \
  --extra-packages "${PKGS#:}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=mobi.dorvoza.photo.video.findlostphone\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
# Keystore of the web stand-in (stubs/standin/WebStandIn.java), also the tests' trust store.
[ -f $T/standin.p12 ] || keytool -genkeypair -keystore $T/standin.p12 -storetype PKCS12 -alias standin -storepass standin -keypass standin \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext SAN=dns:maps.googleapis.com,dns:applist.example.com
