#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt), then has Debian's aapt
# make R for the app and every library package, the resource apk, and Robolectric's test config.
# Does nothing when the resource apk is newer than the manifest and every file under src/main/res.
set -euo pipefail
cd "$(dirname "$0")/.."
t="${1:-$PWD/target}"
if [ -f "$t/resources.ap_" ] && [ -d "$t/generated-sources/r" ] &&
   [ -z "$(find src/main/AndroidManifest.xml src/main/res -newer "$t/resources.ap_" | head -1)" ]; then
  exit 0
fi
mkdir -p "$t/classes" "$t/aar-x" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d="$t/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' || true; fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$t/r-new" && mkdir -p "$t/r-new"
aapt package -f -m --auto-add-overlay --non-constant-id -J "$t/r-new" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -F "$t/resources.ap_.new"
rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources" && mv "$t/r-new" "$t/generated-sources/r"
mv "$t/resources.ap_.new" "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=ar.com.dratania.hq64
PROPS
