#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources, from the project directory, after
# maven-dependency-plugin copied every AAR (and the PullToRefresh apklib) to target/aar-files/.
#  1. unpack each AAR to target/aar/<name>/ and its classes.jar (and libs/*.jar) into target/classes,
#     which is on the kotlinc/javac class path and on the test class path
#  2. unpack the apklib: its Java sources to target/generated-sources/apklib, its res/ to aapt
#  3. aapt (v1, Debian) against API 29 framework-res ->
#       target/generated-sources/r/**/R.java  (app R + one R per library package)
#       target/resources.ap_                  (binary manifest + resources.arsc + res/ + assets/)
set -euo pipefail
T=${1:-target}
APP_EXTRA=${2:-}                    # colon-separated packages that also get an R with the app's ids
SKIP_RES=${3:-}                     # ERE on the AAR file name: its res/ is not given to aapt
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] \
  || { echo "need Debian packages: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r" "$T/generated-sources/apklib"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/generated-sources/apklib" "$T/classes"

res_args=(-S src/main/res -S stubs/res)   # own resources first: the left-most -S wins
pkgs=()
shopt -s nullglob
for f in "$T"/aar-files/*.apklib; do
  d="$T/aar/$(basename "$f" .apklib)"
  unzip -q -o "$f" -d "$d"
  cp -r "$d/src/." "$T/generated-sources/apklib/"
  res_args+=(-S "$d/res")
done
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$T/classes"
  done
  if [ -n "$SKIP_RES" ] && [[ "$(basename "$f")" =~ $SKIP_RES ]]; then
    echo "aapt.sh: res of $(basename "$f") left out (r.skipRes)"
  elif [ -d "$d/res" ]; then
    # API 30+ resource dirs refer to framework resources that API 29 framework-res lacks
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
      -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
    # aapt2-only constructs rewritten for aapt v1:
    #  <id name="x"/> -> <item type="id" .../>; re-declared framework attrs lose format;
    #  <dimen>30%</dimen> -> fraction item
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="\([^"]*\)">\([0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    #  forward references "@id/x" to ids declared later with "@+id/x"
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# assets: the app's own, AAR assets/ and the assets/ of plain jars (AMap map2d's ap2d.data ...)
asset_args=()
rm -rf "$T/assets"; mkdir -p "$T/assets"
for a in src/main/assets "$T"/aar/*/assets "$T"/jar-assets/assets; do
  [ -d "$a" ] && cp -r "$a"/. "$T/assets"/
done
[ -n "$(ls -A "$T/assets")" ] && asset_args=(-A "$T/assets")
extra=$(IFS=:; echo "${pkgs[*]}")${APP_EXTRA:+:$APP_EXTRA}

# AARs only the tests need: classes only, into target/test-classes
mkdir -p "$T/test-classes"
for f in "$T"/test-aar-files/*.aar; do
  unzip -q -o -j "$f" classes.jar -d "$T/test-aar-tmp"
  unzip -q -o "$T/test-aar-tmp/classes.jar" -x 'META-INF/*' -d "$T/test-classes"
  rm -rf "$T/test-aar-tmp"
done

set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FW" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
