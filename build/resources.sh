#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/aar-classes, copied into
# target/classes whenever that was cleared), compiles the
# app's resources and the AARs' with aapt2, links them into target/resources.ap_ (the table that
# Robolectric loads) and writes the R classes of every package that needs one.
# usage: build/resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
aars=$target/aars
unpacked=$target/aar
flat=$target/res-flat
mkdir -p "$unpacked" "$flat" "$target/classes" "$target/aar-classes"

overlays=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/aar-classes"
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/aar-classes"
    done
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    if [ ! -f "$flat/$name.zip" ]; then
      aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
    fi
    overlays+=(-R "$flat/$name.zip")
  fi
done

# the app's own classes are compiled afresh on top of the AARs' (settle.py clears target/classes so
# that no class of an earlier pass outlives its source)
if [ ! -f "$target/classes/.aar-classes" ]; then
  cp -r "$target/aar-classes/." "$target/classes/"
  touch "$target/classes/.aar-classes"
fi

rm -f "$flat/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$flat/app.zip"

full=$target/r-full
rm -rf "$full" && mkdir -p "$full"
# ids that the code writes as numbers keep their values: build/stable-ids/*.txt
stable=()
if compgen -G "$root/build/stable-ids/*.txt" > /dev/null; then
  cat "$root"/build/stable-ids/*.txt | grep -v '^#' | grep . > "$target/stable-ids.txt" || true
  stable=(--stable-ids "$target/stable-ids.txt")
fi
aapt2 link -o "$target/resources.ap_" -I "$framework" \
  --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay -A "$root/src/main/assets" \
  "${overlays[@]}" -R "$flat/app.zip" "${stable[@]}" \
  -A "$root/src/main/assets" --java "$full" --no-version-vectors

python3 "$here/r_classes.py" "$full" "$unpacked" "$root/build/r-packages.txt" \
  "$target/compile-src" "$target/generated-sources/r"
