#!/bin/bash
# Resource step of the build (run by Maven in generate-sources): unpacks each AAR's classes onto
# the classpath and its res/ for aapt, then Debian's aapt makes R for the app, its modules and the
# AARs, and the resource apk that Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-config/com/android/tools
RES=(-S src/main/res)
PACKAGES=(com.lorvirio.alarmmobile.android com.lorvirio.module.dsplayer)
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir" 'res/*' AndroidManifest.xml classes.jar 'libs/*.jar' 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && PACKAGES+=("$package")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.lorvirio.alarmmobile.android.bestbuy
PROPERTIES
