#!/usr/bin/env bash
# Maven has no archiver for .aar. Unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path and makes R and the resource apk with Debian's aapt.
# Usage: aar.sh AAR_DIR R_DIR CLASSES_DIR TEST_CLASSES_DIR
set -euo pipefail
aars=$1 r=$2 classes=$3 testclasses=$4
cd "$(dirname "$0")"
rm -rf "$aars/unpacked" && mkdir -p "$aars/unpacked" "$r" "$classes" "$testclasses"
res=() packages=()
for aar in "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar) dir=$aars/unpacked/$name
  unzip -qo "$aar" -d "$dir"
  # AARs the app itself depends on go with its classes; Robolectric's own only with the tests'.
  out=$testclasses
  if [ -f "$aars/main/$name.aar" ]; then
    out=$classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$r" -F "$aars/resources.ap_"
