#!/bin/bash
# Build preparation, run by Maven (antrun, generate-sources) from the project root:
#  1. unpacks each AAR that Maven copied to target/aar-files: its classes go on the class path
#     (target/classes, refilled from target/aar-classes each build), its res/ is linked by aapt;
#  2. copies the sources that are in the build (src/main/java and stubs/, less the files listed in
#     build/not-yet-built.txt) to target/build-src, which Maven compiles;
#  3. links the app's and the AARs' resources with aapt against the framework: R.java for the app's
#     packages and each AAR's package, and target/resources.ap_, the resource APK Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R packages the code imports besides the manifest's own (com.aldara.aestheticism)
APP_PACKAGES="com.dalritro.pipi.wallpaper com.dalritro.pipi.wallpaper.textlock com.talratra.guang
 com.talratra.guang.adsource.baidusource com.talratra.guang.adsource.csjsource com.qq.e dev.utils"
# packages whose R class the first commit holds itself
OWN_R="androidx.lifecycle.process"

mkdir -p $T/aar-classes $T/aars
for aar in $T/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # aapt (v1) reads neither <id name=".."/> nor a format on a framework attribute: write both its way
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' \
      -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$d/classes"; fi
    done
    # SmartRefreshLayout 2.x is built against the support library: give it the AndroidX names
    case "$d" in */refresh-*) python3 build/jetify.py "$d/classes" ;; esac
    if [ -d "$d/classes" ]; then cp -r "$d/classes/." $T/aar-classes/; fi
  fi
done

# the AARs that Robolectric needs in the tests (androidx.test): their classes go in target/test-aar-classes
if [ ! -d $T/test-aar-classes ]; then
  for aar in $T/test-aar-files/*.aar; do
    unzip -p "$aar" classes.jar > $T/test-aar.jar && unzip -qo $T/test-aar.jar -d $T/test-aar-classes
  done
  rm -f $T/test-aar.jar
fi

# target/classes starts from the AARs' classes alone, so no class of a file now left out stays behind
rm -rf $T/classes $T/kotlin-classes && cp -r $T/aar-classes $T/classes
rm -rf $T/build-src && mkdir -p $T/build-src
cp -r src/main/java/. $T/build-src/
if [ -d stubs ]; then cp -r stubs/. $T/build-src/; fi
sed -e '/^#/d' -e '/^$/d' build/not-yet-built.txt | while read -r f; do rm -f "$T/build-src/$f"; done

RES=(-S src/main/res)
PKGS=""
for d in $T/aars/*/; do
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [[ " $OWN_R " != *" $p "* ]]; then PKGS="$PKGS:$p"; fi
done
# aapt (v1) links no forward @id/ reference: declare every id the AARs' files name
mkdir -p $T/aar-ids/values
{ echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' $T/aars/*/res 2>/dev/null | sort -u | sed -E 's|"@id/(.*)"|  <item type="id" name="\1"/>|'
  echo '</resources>'; } > $T/aar-ids/values/ids.xml
RES+=(-S $T/aar-ids)
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J $T/build-src --extra-packages "$(echo $APP_PACKAGES | tr ' ' ':')$PKGS" -F $T/resources.ap_

# the protocol buffer messages of src/main/proto (protoc, the version of the protobuf-java runtime)
if [ -d src/main/proto ]; then protoc -Isrc/main/proto --java_out=$T/build-src $(find src/main/proto -name "*.proto"); fi

# the view binding classes the sources import
python3 build/viewbinding.py $T/build-src src/main/res $T/build-src

# Where Robolectric finds the app's resources and manifest
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.aldara.aestheticism
PROPS
