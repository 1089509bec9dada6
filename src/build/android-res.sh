#!/usr/bin/env bash
# Unpacks the AARs Maven copied, lays their classes into the class path and lets aapt make R.
# $1 target folder, $2 project folder, $3 framework-res.apk
set -e
t=$1; base=$2; fw=$3
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$t/aar/$n"
  [ -d "$d" ] || { mkdir -p "$d"; unzip -q -o "$a" -d "$d"; }
  case "$n" in androidx.test.*) out="$t/test-classes";; *) out="$t/classes";; esac
  if [ -f "$d/classes.jar" ]; then unzip -qq -o "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
done
res=(); pkgs='com.ms.banner:com.mob.guard'
for d in "$t"/aar/*; do
  case "$(basename "$d")" in androidx.test.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$pkgs"
