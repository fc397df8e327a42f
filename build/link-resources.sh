#!/bin/bash
# Unpacks the AAR dependencies that copy-dependencies put in target/aars, puts their classes on
# the class path (androidx.test ones for the tests only) and links src/main/res with the AndroidX
# and gms resources through Debian's aapt, making R and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" && mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  out="$T/classes"
  [[ $name == androidx.test.* ]] && out="$T/test-classes"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  # The old support library gives only its classes: its resources clash with androidx.core's.
  if [[ $name == androidx.* || $name == com.google.android.gms.* ]] && [[ $name != androidx.test.* ]]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" -A src/main/assets --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
