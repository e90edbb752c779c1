#!/usr/bin/env bash
# Maven runs this in generate-sources (pom.xml, exec "prepare"). It lays out what the compilers,
# aapt and Robolectric read:
#  1. each Android library (AAR) that maven-dependency-plugin copied to target/aar, unpacked, its
#     classes into target/classes and its res/ handed to aapt;
#  2. aapt: the R classes of the app and of every library package into target/generated-sources/r,
#     the resource apk, and com/android/tools/test_config.properties for Robolectric;
#  3. native-lib from src/main/c into target/native (found through java.library.path).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=$(dpkg -L android-framework-res | grep "/framework-res.apk$")

mkdir -p "$T/classes" "$T/assets" "$T/native" "$T/generated-sources/r"

rm -rf "$T/aar-x"
mkdir -p "$T/aar-x"
res_args=()
packages="hdp:com.quarivex.hdplayer2"
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Resources compiled for aapt2 that Debian's aapt reads only in its older spelling.
    find "$d/res" -name '*.xml' -print0 | xargs -0r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g'
    find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0r sed -i -e 's#"@id/#"@+id/#g'
    res_args+=(-S "$d/res")
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$packages" -F "$T/resources.ap_"

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$T/assets
android_custom_package=grave.gem.diplomat
PROPS

JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" src/main/c/*.c -o "$T/native/libnative-lib.so"
