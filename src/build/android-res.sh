#!/usr/bin/env bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar/main (compile/runtime) and target/aar/test (test-only, e.g. androidx.test:monitor).
#  1. explode every AAR; put classes.jar + libs/*.jar contents into target/classes (main)
#     or target/test-classes (test), because Maven never puts an AAR on a class path;
#  2. make the AAR resources digestible for the old aapt (v1) that Debian ships;
#  3. build a tiny stub "android" package that adds the API 31 attr android:lStar
#     (0x01010647) missing from Debian's API 29 framework-res.apk;
#  4. run aapt: resources .ap_ for Robolectric + R.java for the app and every library package.
# Usage: android-res.sh <project.basedir> <project.build.directory> <framework-res.apk>
set -euo pipefail
BASE=$1 TARGET=$2 FRAMEWORK=$3
AAR=$TARGET/aar GEN=$TARGET/generated-sources/r

explode() { # <dir with *.aar> <classes dir>
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    # re-explode when the AAR or this script changed
    if [ "$dir/.done" -nt "$aar" ] && [ "$dir/.done" -nt "$0" ]; then continue; fi
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$2" >/dev/null; fi
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects two aapt2-isms found in current AndroidX values.xml files:
      #  <id name="x"/> (activity, savedstate, lifecycle-*)  -> <item type="id" name="x"/>
      #  <attr format="dimension" name="android:translationX"/> inside declare-styleable
      #   (constraintlayout) -> "Attribute ... has already been defined": drop the format.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' {} +
    fi
    touch "$dir/.done"
  done
}
explode "$AAR/main" "$TARGET/classes"
explode "$AAR/test" "$TARGET/test-classes"

# Stub framework package: android:lStar (API 31) is referenced by androidx.core >= 1.7
# (<declare-styleable name="ColorStateListItem"><attr name="android:lStar"/>).
# The id is android.R.attr.lStar of the real framework, so runtime lookups match.
STUB=$TARGET/android-stub
mkdir -p "$STUB/res/values"
cat > "$STUB/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$STUB/res/values/public.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$STUB/android-stub.apk"

res_args=(-S "$BASE/src/main/res")
for r in "$AAR"/main/*/res; do if [ -d "$r" ]; then res_args+=(-S "$r"); fi; done
if [ -d "$BASE/src/main/assets" ]; then res_args+=(-A "$BASE/src/main/assets"); fi
# every AAR package, plus the other packages whose R the app's code uses
packages=$( (sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$AAR"/main/*/AndroidManifest.xml;
  echo com.renrotor.sdk; echo com.huawei.android.hms.push) | sort -u | paste -sd: -)

rm -rf "$GEN" && mkdir -p "$GEN"
# The stub and framework-res both define package 0x01; aapt merges them and warns per lookup.
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" -I "$STUB/android-stub.apk" \
  "${res_args[@]}" \
  --extra-packages "$packages" \
  -J "$GEN" -F "$TARGET/resources.ap_" \
  2> >(grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' >&2)
