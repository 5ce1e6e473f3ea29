#!/usr/bin/env bash
# Runs before compile (pom: maven-antrun-plugin, phase generate-sources). Maven puts no AAR on a class path,
# so this unpacks each AAR's classes.jar into target/classes, and links the app's resources with the
# libraries' resources through Debian's aapt into R (package of the manifest) and target/app.ap_,
# the resource package Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
target=${1:-target}
base=$(pwd)
unpacked="$target/aars-unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# androidx.test:monitor (Robolectric needs InstrumentationRegistry) goes to the test classes
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  tmp=$(mktemp -d); unzip -q -o "$aar" classes.jar -d "$tmp"
  unzip -q -o "$tmp/classes.jar" -d "$target/test-classes" -x 'META-INF/*'; rm -rf "$tmp"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_"
