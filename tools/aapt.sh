#!/bin/sh
# Unpacks the AAR dependencies into the class output and makes R and the resource package with Debian's aapt.
set -e
target="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes"
resdirs=""
packages=""
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    resdirs="$resdirs -S $dir/res"
    packages="$packages${packages:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $resdirs \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_"
