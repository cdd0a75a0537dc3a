#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes and
# links all resources with Debian's aapt into R classes and target/resources.ap_ (for Robolectric).
set -e
cd "$(dirname "$0")"
aar=target/aar
mkdir -p target/classes target/generated-sources/r
res=() packages=()
for f in "$aar"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes; done
  # aapt1 rejects the short <id name="x"/> form.
  [ -f "$d/res/values/values.xml" ] && sed -i 's/<id /<item type="id" /g' "$d/res/values/values.xml"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
