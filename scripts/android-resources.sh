#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aars, puts their classes on the class
# paths, and runs Debian's aapt over the app's and the libraries' resources: R classes into
# target/generated-sources/r, the resource apk for Robolectric into target/resources.ap_. The
# test AARs (Robolectric's androidx.test) go to target/test-aar-classes, off surefire's test scan.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=() packages=()
for aar in "$target"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  case "$scope" in test) out="$target/test-aar-classes" ;; *) out="$target/classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$out" && rm -rf "$out/META-INF"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
# The first commit holds kr/pelvara/drugchat/Manifest.java already: compile that copy only.
rm -f "$target/generated-sources/r/kr/pelvara/drugchat/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=kr.pelvara.drugchat
PROPS
