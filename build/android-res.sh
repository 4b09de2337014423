#!/usr/bin/env bash
# Android part of the Maven build (exec-maven-plugin, generate-sources), run as
#   bash build/android-res.sh TARGET_DIR
# It unpacks the AARs that maven-dependency-plugin copied to TARGET_DIR/aar, puts their classes.jar
# on the class paths (TARGET_DIR/classes; the androidx.test AARs go to TARGET_DIR/test-classes), and
# runs Debian's aapt once for each app with the AARs' res/ as overlays. For an app it writes the R
# class of the app package into TARGET_DIR/generated-sources/r, and into TARGET_DIR/android/<app>:
# the resource apk, the compiled R classes of the library packages and
# com/android/tools/test_config.properties, which Robolectric reads (surefire's misu-test and
# msd-test executions put that classes folder on their class path).
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

overlays=()
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  case "$name" in
    androidx.test.*) out="$target/test-classes" ;;
    *) out="$target/classes" ;;
  esac
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -qq -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    overlays+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case " ${packages[*]-} " in
      *" $package "*) ;;
      *) packages+=("$package") ;;
    esac
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

for app in misu:001_com msd:002_lordator; do
  name=${app%%:*}
  main="$top/${app#*:}/src/main"
  out="$target/android/$name"
  rm -rf "$out"
  mkdir -p "$out/src" "$out/classes/com/android/tools"
  res=()
  if [ -d "$main/res" ]; then
    res=(-S "$main/res")
  fi
  aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${res[@]}" "${overlays[@]}" \
    -I "$framework" --extra-packages "$extra" -J "$out/src" -F "$out/resources.ap_"
  rdir="com/lordator/$name"
  mkdir -p "$target/generated-sources/r/$rdir"
  cp "$out/src/$rdir/R.java" "$target/generated-sources/r/$rdir/R.java"
  find "$out/src" -name R.java ! -path "*/$rdir/R.java" > "$out/library-r.txt"
  javac -nowarn -encoding UTF-8 -d "$out/classes" @"$out/library-r.txt"
  {
    echo "android_merged_manifest=$main/AndroidManifest.xml"
    echo "android_resource_apk=$out/resources.ap_"
    echo "android_custom_package=com.lordator.$name"
  } > "$out/classes/com/android/tools/test_config.properties"
done
