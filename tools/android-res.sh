#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder: unpacks the AARs that the dependency
# plugin copied to target/aar, puts their jars into target/classes (the androidx.test ones that
# Robolectric brings into target/test-classes), makes R and the resource package with aapt, and
# writes the file that tells Robolectric where the manifest and resources are.
#   $1 framework-res.apk for aapt -I    $2 the app's package
set -eu
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-unpacked $t/test-classes/com/android/tools
res=()
pkgs=''
for aar in $t/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  case $aar in *androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*'; fi
  done
  case $aar in *androidx.test*) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "${pkgs#:}" \
  -J $t/generated-sources/r -F $t/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" "$2" \
  > $t/test-classes/com/android/tools/test_config.properties
